/*
 * Thin entry point over DownloadTaskManager: it forwards status queries and enqueue calls, and
 * resolves the folder each file type is saved to, creating it on demand.
 */
package cn.melbezo.frodo.download

import unnamed.AppContext
import com.liulishuo.okdownload.StatusUtil
import java.io.File
import unnamed.DownloadObserver
import unnamed.FileUtils
import unnamed.PathManager

object DownloadHelper {

    fun getStatus(downloadInfo: DownloadInfo): StatusUtil.Status {
        return DownloadTaskManager.getStatus2(downloadInfo)
    }

    /**
     * The APK downloaded last (in the APK folder), or null when there is none.
     */
    @JvmStatic
    fun defaultDir(): File? {
        // listFiles() gives null when the folder can't be listed, and maxByOrNull gives null for
        // an empty folder.
        return getDownloadDir(DownloadInfo.FileType.APK).listFiles()?.maxByOrNull { it.lastModified() }
    }

    fun getDownloadDir(fileType: DownloadInfo.FileType?): File {
        val file =
            when (fileType) {
                DownloadInfo.FileType.APK -> {
                    PathManager.getInstance().getDir("app")
                }
                // Videos and images go to a public DCIM subfolder named after the app's label.
                DownloadInfo.FileType.VIDEO, DownloadInfo.FileType.IMAGE -> {
                    // gallery
                    PathManager.getInstance().getPublicDir("DCIM", AppContext.get().getString(AppContext.get().applicationInfo.labelRes))
                }
                else -> {
                    PathManager.getInstance().getDir("Download")
                }
            }
        // A plain file sitting at the folder path would stop mkdirs from creating the folder, so
        // it is deleted first.
        if (file.isFile) {
            FileUtils.delete(file)
        }
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }

    @JvmStatic
    fun enqueueApk(apkDownloadInfo: ApkDownloadInfo, downloadObserver: DownloadObserver?) {
        // Differs from enqueue only by the true flag, which has the manager attach a
        // NotificationListener instead of a FrodoListener.
        DownloadTaskManager.enqueue(apkDownloadInfo, downloadObserver, true)
    }

    fun enqueue(downloadInfo: DownloadInfo, downloadObserver: DownloadObserver?) {
        DownloadTaskManager.enqueue(downloadInfo, downloadObserver, false)
    }

}
