package unnamed

interface Logger5 {
    /**
     * message is nullable, so overrides must accept null.
     */
    fun w(tag: String, message: Any?) {
        // Does nothing by default.
    }
}
