/*
 * Subclasses decide whether download and editing are offered. The two pages are set on the
 * instance before reporting and read back unchanged.
 */
package unnamed

/**
 * What a share sheet shares; type is the kind of content the server builds the share for. The
 * pages are the ones the share started on, kept for the share report.
 */
abstract class ShareParam(val type: String) {

    private var currentPage: String? = null
    private var fromPage: String? = null

    abstract fun canDownload(): Boolean

    open fun canEdit(): Boolean = false

    /**
     * The key that the download of the shared media is tracked under; content without media has
     * no download.
     */
    open fun taskKey(): Long = 0L

    fun setCurrentPage(page: String?) {
        currentPage = page
    }

    fun setFromPage(page: String?) {
        fromPage = page
    }

    fun currentPage(): String? = currentPage

    fun fromPage(): String? = fromPage

    /**
     * With no from page set, the share reports as coming from other: null gives "other".
     */
    fun shareFrom(): String = fromPage ?: "other"
}
