package unnamed

import android.content.Intent
import android.view.View
import com.garnenix.us.maga.api.entity.Image
import com.garnenix.us.maga.api.entity.ImageSource
import com.garnenix.us.maga.ui.media.MediaActivity
import com.garnenix.us.maga.upload.LocalMedia

/**
 * Opens media picked on the device in the media screen, before they are uploaded.
 */
object MediaPreviewer {

    fun preview(view: View, medias: List<LocalMedia>) {
        val context = view.context
        if (medias.isEmpty() || ActivityStackUtils.isLaunchBlocked(context, MediaActivity::class.java)) {
            return
        }
        val images = ArrayList<Image>()
        for (media in medias) {
            val source = ImageSource(media.width, media.height, listOf(media.getDisplayPath()))
            images.add(
                Image(
                    id = media.mediaID,
                    type = if (media.isVideo()) 1 else 0,
                    origin = source,
                    small = source,
                    width = media.width,
                    height = media.height,
                    isLocalFile = true
                )
            )
        }
        val intent = Intent(context, MediaActivity::class.java)
        intent.putParcelableArrayListExtra("__intent_list", images)
        intent.putExtra("__intent_index", 0)
        if (ActivityStackUtils.findActivity(context) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
