/*
 * Only declares what a downloadable item must expose; the nested FileType enum is the full set of
 * kinds an implementer can return from fileType.
 */
package cn.melbezo.frodo.download

/**
 * Something the download manager can fetch: its address, the tag its task is kept under, the
 * file name to save it as and the kind of file (which picks the folder).
 */
interface DownloadInfo {
    val downloadUrl: String
    val downloadTaskTag: String
    val fileName: String
    val fileType: FileType

    enum class FileType {
        APK,
        VIDEO,
        IMAGE
    }
}
