/*
 * There is one callback per outcome. onMediaReady gets the converted items as a list, and
 * onLinkFailed gets the URL that failed.
 */
package unnamed

import com.garnenix.us.maga.upload.LocalMedia

/**
 * What happens to the link shown in the publish screen's link view: removed by the user, turned
 * into media, or failed to convert.
 */
interface DispatchListener {
    fun onDelete()

    fun onMediaReady(media: ArrayList<LocalMedia>)

    fun onLinkFailed(url: String)
}
