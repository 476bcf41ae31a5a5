/*
 * A Gson-mapped page of the topic feed, with extra in-memory fields for the discovery list. The
 * helpers read attTopics and list to decide which rows to show, and refresh recomputes count from
 * attTopics.
 */
package unnamed

import com.garnenix.us.maga.api.entity.Topic
import com.google.gson.annotations.SerializedName

/**
 * One page of the discovery topic feed (/topic/tab_feed): topic cards, the cursor of the next
 * page, and the topics the user follows with their count. A copy of the first page also stands in
 * the discovery list as the row of followed topics ("mine"); card, while isCardPending, is a
 * followed topic that row has still to show.
 */
data class RecTopicItem(
    @SerializedName("more")
    var more: Boolean = false,
    @SerializedName("next_cb")
    var nextCb: String = "",
    @SerializedName("att_count")
    var count: Long? = null,
    @SerializedName("att_list")
    var attTopics: ArrayList<Topic>? = null,
    @SerializedName("list")
    var list: List<TopicCardData>? = null,
) {
    @Transient
    var card: Topic? = null

    @Transient
    var isCardPending: Boolean = false

    fun hasMore(): Boolean = more

    fun topics(): ArrayList<Topic>? = attTopics

    fun setTopics(topics: ArrayList<Topic>?) {
        attTopics = topics
    }

    /**
     * The row of followed topics is shown only when the user follows some.
     */
    fun showHeader(): Boolean = !attTopics.isNullOrEmpty()

    /**
     * A null list means the field was absent. An empty list still counts as shown.
     */
    fun showTopics(): Boolean = list != null

    /**
     * A row that holds the user's followed topics.
     */
    fun isMine(): Boolean = attTopics != null

    /**
     * Brings the count in line with the followed topics after they changed.
     */
    fun refresh() {
        // A null attTopics also makes count null, not 0.
        count = attTopics?.size?.toLong()
    }
}
