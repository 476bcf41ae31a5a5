/*
 * Declares the two outcomes of reading shared files as local media.
 */
package unnamed

import com.garnenix.us.maga.upload.LocalMedia

/**
 * Hears whether the files shared into the app could be read as local media.
 */
interface ShareDataCallback {
    fun onSuccess(mediaList: List<LocalMedia>)

    fun onFailed()
}
