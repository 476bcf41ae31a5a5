/*
 * Turns media width and height into display ratios through ActivityUtils, and for single images
 * also sets the container's size. The video and gif methods only compute a ratio and leave view
 * untouched. applyDetailRatio is the exception: with fill set, it pushes the ratio into an
 * AspectRatioVideoFrameLayout.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.api.entity.Image
import com.google.android.exoplayer2.ui.AspectRatioVideoFrameLayout

/**
 * Sizes the views of a single image or a video to the media's shape, within the shapes a feed
 * card allows.
 */
object AspectRatioHelper {

    /**
     * A single image in a card: the container gets the card image width and the height its
     * (clamped) shape gives; the image fills it.
     */
    @JvmStatic
    fun applyRatio(image: Image, container: View, imageView: ImageView) {
        val ratio = ActivityUtils.clampAspectRatio(image.width, image.height)
        val size = ActivityUtils.calculateCardSize(true, ratio)
        val lp = container.layoutParams
        lp.width = size[0]
        // Height is width divided by ratio, truncated: a 600 px wide card at ratio 1.5 gets 400
        // px.
        lp.height = (size[0] / ratio).toInt()
        // Assigning the params back is what makes the view lay itself out again at the new size.
        container.layoutParams = lp
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
    }

    @JvmStatic
    fun apply(image: Image, container: View, imageView: ImageView) = applyRatio(image, container, imageView)

    /**
     * The shape a feed video is shown at, between 9:16 and 2.4.
     */
    @JvmStatic
    fun applyRatio(media: Image, view: View): Float = ActivityUtils.videoAspectRatio(media.width, media.height)

    /**
     * The shape a gif (played as video) is shown at.
     */
    @JvmStatic
    fun applyGifRatio(media: Image, view: View): Float = ActivityUtils.gifAspectRatio(media.width, media.height)

    /**
     * A video on the post detail page: the frame takes the video's shape.
     */
    @JvmStatic
    fun applyDetailRatio(media: Image, view: View, fill: Boolean): Float {
        val ratio = ActivityUtils.videoAspectRatio(media.width, media.height)
        if (fill && view is AspectRatioVideoFrameLayout) {
            view.setAspectRatio(ratio)
        }
        return ratio
    }
}
