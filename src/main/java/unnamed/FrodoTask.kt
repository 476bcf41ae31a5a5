package unnamed

import cn.melbezo.frodo.download.DownloadInfo
import com.liulishuo.okdownload.DownloadTask

/**
 * A download of the manager: what is fetched, the library task doing it and the listener that
 * passes its progress on.
 */
class FrodoTask(
    val downloadInfo: DownloadInfo,
    val downloadTask: DownloadTask,
    val listener: FrodoListener?,
)
