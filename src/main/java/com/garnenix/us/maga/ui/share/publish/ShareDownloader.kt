/*
 * Uses OkDownload to download every resource a DownloadProvider lists into its save directory, as
 * one parallel DownloadContext. startDownload builds a task for each entry whose url is not empty
 * and binds it to a QueueSet that shares the provider's directory. It then starts the tasks with
 * the per-task listener, while the context listener receives group events. currentTask holds the
 * last task built, and cancelCurrent cancels it and clears it.
 */
package com.garnenix.us.maga.ui.share.publish

import com.liulishuo.okdownload.DownloadContext
import com.liulishuo.okdownload.DownloadContextListener
import com.liulishuo.okdownload.DownloadListener
import com.liulishuo.okdownload.DownloadTask
import unnamed.ShareResource

object ShareDownloader {
    interface DownloadProvider {
        fun getDownloadList(): List<ShareResource>
        fun getSaveDir(): String
        fun getFileName(item: ShareResource): String
    }

    /** 当前任务，目前只能有一个 */
    @JvmField
    var currentTask: DownloadTask? = null

    /**
     * 构建下载任务
     * @param url 原始uri
     * @param filePath 下载文件夹
     * @param fileName 文件名
     */
    fun buildTask(url: String, filePath: String, fileName: String): DownloadTask =
        DownloadTask.Builder(url, filePath, fileName)
            .setPriority(0).setMinIntervalMillisCallbackProcess(1000).setAutoCallbackToUIThread(false).build()

    /**
     * 开始下载
     * @param provider 下载单个或者多个任务
     * @param listener 全局回调
     * @param taskListener 单个任务回调
     */
    fun startDownload(
        provider: DownloadProvider,
        listener: DownloadContextListener,
        taskListener: DownloadListener
    ): DownloadContext {
        val builder = DownloadContext.QueueSet().setParentPath(provider.getSaveDir()).setMinIntervalMillisCallbackProcess(200).commit()
        provider.getDownloadList().forEach {
            // Entries with a null or empty url are skipped, but the context is still built and
            // started.
            if (it.url?.isNotEmpty() == true) {
                cancelCurrent()
                currentTask =
                    buildTask(it.url!!, provider.getSaveDir(), provider.getFileName(it))
                currentTask?.let { task -> builder.bindSetTask(task) }
            }
        }
        builder.setListener(listener)
        val context = builder.build()
        context.startOnParallel(taskListener)
        return context
    }

    /** 取消一个下载任务 */
    fun cancelTask(downloadContext: DownloadContext?) {
        downloadContext?.stop()
    }

    /** 取消当前任务，在开始下载新任务时取消之前的任务 */
    fun cancelCurrent() {
        currentTask?.cancel()
        currentTask = null
    }
}
