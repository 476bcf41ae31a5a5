/*
 * Each JSONObject is turned back into text and parsed into a Review by JsonUtil, keeping input
 * order. A null or empty list gives an empty ArrayList, and non-replies keep show as parsed.
 */
package unnamed

import com.garnenix.us.maga.api.entity.Review
import org.json.JSONObject

/**
 * Turns the raw items of a review page into list items: each JSON object becomes a Review.
 * Replies (isSubReview) are marked shown, as the reply rows of the list.
 */
object ReviewListParser {

    fun parse(isSubReview: Boolean, list: List<JSONObject>?): ArrayList<Any> {
        val items = ArrayList<Any>()
        list?.forEach {
            val review = JsonUtil.fromJson(it.toString(), Review::class.java)
            if (isSubReview) {
                review.show = true
            }
            items.add(review)
        }
        return items
    }
}
