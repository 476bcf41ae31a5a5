/*
 * Holds one flag, true at first, set through showAdd and read back by isEnabled.
 */
package unnamed

/**
 * The add tile of the saved-emoticon grid; it opens the picker only while it shows its plus sign
 * (not in edit mode).
 */
class CollectAddEntity {

    private var showAdd = true

    fun showAdd(show: Boolean) {
        showAdd = show
    }

    fun isEnabled(): Boolean = showAdd
}
