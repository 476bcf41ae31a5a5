package unnamed

/**
 * Access to the UploadTask table, one row per file being uploaded.
 */
interface UploadTaskDao {
    /**
     * Returns null when no row has this path and md5.
     */
    fun findByPathAndMd5(path: String, md5: String): UploadTask?

    fun insert(task: UploadTask)
}
