/*
 * Keeps the display flags and report values that a grid or card sets before showing images, then
 * opens the media screen with them. The grid calls the setters and reads the flags back. putParam
 * and setReportJson fill the report, which is read only when a screen opens. Every way in (a tap,
 * a preview or a show) goes through open, which builds the intent from the image list, the start
 * index and the report JSON. The companion functions size a single-image grid and stamp images
 * with the ids that reports need.
 */
package unnamed

import android.content.Intent
import android.view.View
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.api.entity.Image
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.api.entity.Review
import com.garnenix.us.maga.ui.media.MediaActivity
import com.garnenix.us.maga.ui.widget.grid.NineGridView
import org.json.JSONObject

/**
 * Opens images and videos in the media screen (MediaActivity). It is the adapter of an image grid
 * (NineGridView), which hands it each tap, and it opens a single image or video for a preview. The
 * screen gets the report JSON (pid, tid, rid) that its playback reports carry.
 */
class ShareDialog {

    /**
     * Fallback report JSON built up by putParam; it is ignored whenever reportJson is non-null.
     */
    private val params = JSONObject()
    private var reportJson: JSONObject? = null
    private var gridMode = false
    private var rounded = true
    private var canLoadMore = false

    /**
     * Marks a grid of review images; the grid reads it back through [isGridMode].
     */
    fun setGridMode(gridMode: Boolean) {
        this.gridMode = gridMode
    }

    fun isGridMode(): Boolean = gridMode

    /**
     * Whether the grid's cells have rounded corners; the grid reads it back through [isRounded].
     */
    fun setRounded(rounded: Boolean) {
        this.rounded = rounded
    }

    fun isRounded(): Boolean = rounded

    /**
     * Lets the grid show every image instead of the first nine; the grid reads it back through
     * [canLoadMore].
     */
    fun setCanLoadMore(canLoadMore: Boolean) {
        this.canLoadMore = canLoadMore
    }

    fun canLoadMore(): Boolean = canLoadMore

    /**
     * Adds a value to the report JSON, used when no report JSON is set.
     */
    fun putParam(key: String, value: Any?) {
        params.put(key, value)
    }

    fun setReportJson(json: JSONObject?) {
        reportJson = json
    }

    fun setExtra(extra: JSONObject?) = setReportJson(extra)

    /**
     * A tap on the image at [index] of the grid's [images]: the media screen opens on it and can
     * page through the others.
     */
    fun onItemClick(view: View, images: List<Image>, index: Int) {
        // The list is copied into an ArrayList because the intent extra takes a parcelable
        // ArrayList, not any List.
        open(view, ArrayList(images), index)
    }

    fun showPreview(view: View, image: Image) {
        open(view, arrayListOf(image), 0)
    }

    fun show(view: View, media: Image) {
        open(view, arrayListOf(media), 0)
    }

    private fun open(view: View, images: ArrayList<Image>, index: Int) {
        val context = view.context
        // An empty list has no index to open on, so nothing starts.
        if (images.isEmpty() || ActivityStackUtils.isLaunchBlocked(context, MediaActivity::class.java)) {
            return
        }
        val intent = Intent(context, MediaActivity::class.java).apply {
            putParcelableArrayListExtra("__intent_list", images)
            // Keeps the index inside the list: index 5 with 3 images opens the last one, at 2, and
            // -1 opens the first. The empty check above keeps size - 1 from going negative.
            putExtra("__intent_index", index.coerceIn(0, images.size - 1))
            putExtra("__intent_extra", "other")
            // A set report JSON replaces params entirely; the two are never merged.
            putExtra("__intent_report", (reportJson ?: params).toString())
        }
        // Starting from a context without an activity needs a new task.
        if (ActivityStackUtils.findActivity(context) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    companion object {
        /**
         * A grid of one image shows it at the size a single image card has (its clamped shape
         * within the card width).
         */
        @JvmStatic
        fun setupGrid(grid: NineGridView, images: List<Image>) {
            // Zero images or several images return early and leave the grid's own sizing.
            val image = images.singleOrNull() ?: return
            val ratio = ActivityUtils.clampAspectRatio(image.width, image.height)
            val width = ActivityUtils.calculateCardSize(true, ratio)[0]
            // Height follows from width over ratio: width 600 and ratio 0.75 give 800, truncated
            // to an Int.
            grid.setSingleImageSize(width, (width / ratio).toInt())
        }

        /**
         * Ties an image to the review it belongs to (post and review ids).
         */
        @JvmStatic
        fun attachReview(review: Review, image: Image) {
            image.pid = review.pid
            image.rid = review.id
        }

        /**
         * Ties an image to the post it belongs to (post and topic ids).
         */
        @JvmStatic
        fun bindPostImage(post: Post, image: Image) {
            image.pid = post.id
            image.tid = post.topicId
        }
    }
}
