/*
 * Adds preload hooks to the feed adapter. An item qualifies only when it is a Post whose
 * isVideoPost() is true. Preloading an item hands the first entry of its video URL info to the
 * shared video preload cache, but only if that cache has been initialized.
 */
package com.garnenix.us.maga.ui.maga.feed.adapter

import android.content.Context
import android.util.SparseArray
import com.garnenix.us.maga.api.entity.Post
import unnamed.ContainerItem
import unnamed.FlowAdapter
import unnamed.Preloadable
import unnamed.VideoPreloadCache
import java.util.HashMap

class VdoPreloadAdapter(
    mContext: Context?,
    mContainerArray: SparseArray<ContainerItem?>,
    extend: HashMap<String, Any>?,
    preInflate: Boolean
) : FlowAdapter(mContext, mContainerArray, extend, preInflate), Preloadable {
    override fun maxUnderItemNum(): Int = 10

    override fun preloadLength(): Int = 1

    /**
     * The type is checked before the video test, so list entries that are not Posts never qualify.
     */
    override fun itemMeetConditions(position: Int): Boolean {
        val data = mList[position]
        return data is Post && data.isVideoPost()
    }

    override fun preload(position: Int) {
        val data = mList[position]
        if (data is Post) {
            // Only index 0 is preloaded. A null source, a null list or an empty list ends here
            // without any work.
            data.videoSource?.getVideoUrlInfo()?.getOrNull(0)?.let { urlInfo ->
                if (VideoPreloadCache.isInitialized()) {
                    VideoPreloadCache.getInstance().preload(urlInfo, null)
                }
            }
        }
    }
}
