/*
 * Turns a JSON array of feed entries into a list of posts and ads. Entries with c_type 20 become
 * ads, are logged through AdActionLogImpl and added; every other entry becomes a Post. The share,
 * review and like counts of the first two regular posts go into the shared arrays firstStats and
 * secondStats.
 */
package unnamed

import com.garnenix.us.maga.api.ads.AdActionLogImpl
import com.garnenix.us.maga.api.entity.AdPost
import com.garnenix.us.maga.api.entity.AdPostEntity
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.api.entity.maga.post.IPost

import java.util.LinkedList

import org.json.JSONArray

object PostListParser {
    @JvmField
    val firstStats = longArrayOf(0, 0, 0)
    @JvmField
    val secondStats = longArrayOf(0, 0, 0)

    /**
     * Slots are fixed as 0 share, 1 review, 2 like, and the array must hold at least three
     * entries.
     */
    fun fillStats(stats: LongArray, fakeShare: Long, fakeReview: Long, fakeLike: Long) {
        stats[0] = fakeShare
        stats[1] = fakeReview
        stats[2] = fakeLike
    }

    /**
     * A null entity gives an AdPost whose fields are all null.
     */
    fun toAdPost(adPostEntity: AdPostEntity?): AdPost {
        return AdPost(
            adPostEntity?.ad_slots,
            adPostEntity?.ad_slots_v2,
            adPostEntity?.filter_words,
            adPostEntity?.extra,
            adPostEntity?.c_type
        )
    }

    fun parsePosts(listArray: JSONArray): List<IPost> {
        val posts = LinkedList<IPost>()
        val len = listArray.length()
        var i  =  0
        // Output keeps input order without failed entries; for [ad, A, B, C], A fills firstStats
        // and B fills secondStats.
        for (j in 0 until len) {
            try {
                val jObjPost = listArray.getJSONObject(j)
                when (jObjPost.optInt("c_type")) {
                    20 -> {
                        // Serializing the object and parsing it again maps its fields onto the
                        // entity class.
                        val adpost = JsonUtil.fromJson(
                            JsonUtil.toJsonString(jObjPost),
                            AdPostEntity::class.java
                        )
                        val post = toAdPost(adpost)
                        AdActionLogImpl.adFromSrvStockOnce(post)
                        posts.add(post)
                    }
                    else -> {
                        val post = JsonUtil.fromJson(
                            JsonUtil.toJsonString(jObjPost),
                            Post::class.java
                        )
                        // i counts only regular posts that parsed, so ads do not shift which posts
                        // fill the stats.
                        if (i == 0) {
                            // With fewer than two regular posts, the arrays not filled keep the
                            // previous call's values.
                            fillStats(firstStats, post.shareCount, post.reviewCount, post.likeCount)
                        } else if (i == 1) {
                            fillStats(secondStats, post.shareCount, post.reviewCount, post.likeCount)
                        }
                        posts.add(post)
                        i++
                    }
                }
            } catch (ignored: Throwable) {
                // an entry that fails to parse is skipped
            }
        }
        return posts
    }
}
