/*
 * Describes an image or video that can be shown and downloaded. Implementors supply the id, type,
 * format, resource and thumbnail. The interface builds the DownloadInfo values from these: the URL
 * from the resource's first URL, the task tag and file name as "id.format", and the file type from
 * mediaType.
 */
package com.garnenix.us.maga.api.entity

import android.graphics.Rect
import android.os.Parcelable
import cn.melbezo.frodo.download.DownloadInfo
import unnamed.VideoUrlInfo

interface Media : Parcelable, DownloadInfo {

    //媒体id
    fun mediaId(): Long

    //从哪一个作品来
    fun pId(): Long

    //图片、视频
    fun mediaType(): Int

    //格式
    fun mediaFormat(): String?

    //视频
    fun video(): Video?

    fun drawCacheRect():Rect

    //媒体的原始资源
    fun resource(): ImageSource?

    //图片、视频 预览图
    fun thumbnail(): ImageSource?

    //所有视频的下载地址
    fun getVideoUrlInfo(): ArrayList<VideoUrlInfo>?

    //下载进度
    var lastProgress: Long

    //mediaType为1即视频
    fun isVideoType(): Boolean {
        return mediaType() == 1
    }

    //以下接口用于download
    override val downloadUrl: String get() {
        // When resource() is null, the safe call gives null, and toString turns it into the text
        // "null" rather than throwing.
        return resource()?.url.toString()
    }

    override val downloadTaskTag: String get() {
        // A null mediaFormat shows as "null" in the template, so the tag reads like "42.null".
        return "${mediaId()}.${mediaFormat()}"
    }

    override val fileName: String get() {
        return "${mediaId()}.${mediaFormat()}"
    }

    override val fileType: DownloadInfo.FileType get() {
        //普通图片，就是下成图片
        return if(isVideoType()) DownloadInfo.FileType.VIDEO else DownloadInfo.FileType.IMAGE
    }

    companion object {
        fun isLongImage(imageSource: ImageSource?): Boolean {
            // For example, width 400 and height 1200 give 3.0, which is above 2.5, so the image
            // counts as long. Sizes of zero or below are rejected before the division.
            return imageSource != null && imageSource.width > 0 && imageSource.height > 0 && imageSource.height.toFloat() / imageSource.width > 2.5f
        }
    }

}
