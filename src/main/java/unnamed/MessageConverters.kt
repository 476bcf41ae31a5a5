/*
 * Converts message-related entities (sessions, posts, drafts, members, reviews and topics) to and
 * from JSON strings. Most of them are read and written through JsonUtil. Posts use the shared Gson
 * in both directions. Reviews are parsed by JsonUtil but written by Gson.
 */
package unnamed

import com.google.gson.Gson
import com.garnenix.us.maga.api.entity.Member
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.api.entity.Review
import com.garnenix.us.maga.api.entity.Topic
import com.garnenix.us.maga.draft.entity.DraftPost
import com.garnenix.us.maga.ui.message.entity.MessageSession

internal class MessageConverters {

    companion object {
        /**
         * One Gson built by JsonUtil.createGson is shared by every converter instance through the
         * companion.
         */
        private var gson: Gson = JsonUtil.createGson()
    }

    /**
     * Parsing and writing go through JsonUtil, unlike stringToPost, postToString and reviewToString.
     */
    fun stringToSession(value: String): MessageSession {
        return JsonUtil.parseObject(value, MessageSession::class.java)
    }

    fun sessionToString(member: MessageSession): String {
        return JsonUtil.toJSONString(member)
    }

    /**
     * Reads with the same Gson that postToString writes with, so both directions of a post use one
     * serializer.
     */
    fun stringToPost(value: String): Post? {
        return gson.fromJson(value, Post::class.java)
    }

    fun draftPostFromJson(value: String): DraftPost {
        return JsonUtil.parseObject(value, DraftPost::class.java)
    }

    fun draftPostToJson(draftPost: DraftPost): String {
        return JsonUtil.toJSONString(draftPost)
    }

    fun stringToMember(value: String): Member {
        return JsonUtil.parseObject(value, Member::class.java)
    }

    fun memberToString(member: Member): String {
        return JsonUtil.toJSONString(member)
    }

    /**
     * Declared nullable, unlike stringToMember and topicFromJson, so callers must handle a null
     * Review.
     */
    fun stringToReview(value: String): Review? {
        return JsonUtil.parseObject(value, Review::class.java)
    }

    fun reviewToString(review: Review?): String {
        return gson.toJson(review)
    }

    /**
     * Same as reviewToString: Gson turns a null post into "null".
     */
    fun postToString(post: Post?): String {
        return gson.toJson(post)
    }

    fun topicFromJson(value: String): Topic {
        return JsonUtil.parseObject(value, Topic::class.java)
    }

    fun topicToJson(draftPost: Topic): String {
        return JsonUtil.toJSONString(draftPost)
    }

}
