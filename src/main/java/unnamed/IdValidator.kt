package unnamed

object IdValidator {

    /**
     * Has no state, and validateId returns normally for any input, including an empty string.
     */
    fun validateId(id: String) {
        // Accepts every id; nothing is checked here.
    }
}
