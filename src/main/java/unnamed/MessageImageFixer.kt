package unnamed

import android.text.TextUtils

import com.garnenix.us.maga.storage.sqlite.MessageLike

object MessageImageFixer {

	// Copies the origin image URL, or else the video cover URL, into the 240 aspect source.
	fun fixImageUrls(messageLike: MessageLike?) {
		val videoSourceList = messageLike?.post?.videoSourceList
		if (videoSourceList != null && videoSourceList.isNotEmpty()) {
			// Only the first video source and first URL are used; get(0) throws if that URL list
			// is empty.
			val originUrl = videoSourceList[0].imageDataList?.origin?.urls?.get(0)
			if (!TextUtils.isEmpty(originUrl)) {
				// Replaces the whole aspect240 list; nothing happens if aspect240 is null.
				videoSourceList[0].imageDataList?.aspect240?.urls = mutableListOf(originUrl!!)
			} else {
				val coverUrl = videoSourceList[0].video?.coverUrls?.get(0)
				if (!TextUtils.isEmpty(coverUrl)) {
					videoSourceList[0].imageDataList?.aspect240?.urls = mutableListOf(coverUrl!!)
				}
			}
		}
	}
}
