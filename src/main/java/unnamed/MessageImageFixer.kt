package unnamed

import android.text.TextUtils

import com.garnenix.us.maga.storage.sqlite.MessageLike

object MessageImageFixer {

	// Copies the origin image URL, or else the video cover URL, into the 240 aspect source.
	fun fixImageUrls(messageLike: MessageLike?) {
		val videoSourceList = messageLike?.post?.videoSourceList
		if (videoSourceList != null && videoSourceList.isNotEmpty()) {
			// Only the first video source and first URL are used; an empty URL list counts as no
			// URL.
			val originUrl = videoSourceList[0].imageDataList?.origin?.urls?.firstOrNull()
			if (!TextUtils.isEmpty(originUrl)) {
				// Replaces the whole aspect240 list; nothing happens if aspect240 is null.
				videoSourceList[0].imageDataList?.aspect240?.urls = mutableListOf(originUrl!!)
			} else {
				val coverUrl = videoSourceList[0].video?.coverUrls?.firstOrNull()
				if (!TextUtils.isEmpty(coverUrl)) {
					videoSourceList[0].imageDataList?.aspect240?.urls = mutableListOf(coverUrl!!)
				}
			}
		}
	}
}
