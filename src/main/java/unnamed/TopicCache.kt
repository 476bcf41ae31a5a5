/*
 * Stores each of the two topic lists under its own preference key as a Gson-serialised
 * List<Topic>. Every save replaces the whole stored list, and every read parses it afresh.
 */
package unnamed

import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MagaSharedPreferences
import com.garnenix.us.maga.api.entity.Topic
import com.google.gson.reflect.TypeToken

/**
 * The current user's recent topics of the topic picker, kept as JSON in preferences: the topics
 * picked for posts (select history) and the topics picked from search.
 */
object TopicCache {
    private const val KEY_SELECT_HISTORY = "key_topic_select_history"
    private const val KEY_SEARCH_CACHE = "key_topic_search_cache"

    /**
     * Keeps the generic element type, so that Gson rebuilds Topic objects instead of maps.
     */
    private val listType = object : TypeToken<List<Topic>>() {}.type

    fun getSelectHistory(): List<Topic>? = read(KEY_SELECT_HISTORY)

    fun saveSelectHistory(topics: List<Topic>) = write(KEY_SELECT_HISTORY, topics)

    fun getCachedTopics(): List<Topic>? = read(KEY_SEARCH_CACHE)

    fun saveCachedTopics(topics: List<Topic>) = write(KEY_SEARCH_CACHE, topics)

    /**
     * Null means either that nothing is stored yet or that the JSON failed to parse; a parse
     * failure is logged, not thrown.
     */
    private fun read(key: String): List<Topic>? {
        val json = ActivityUtils.getUserSharedPreferences(MagaSharedPreferences.Common, true).getString(key, null)
            ?: return null
        return try {
            JsonUtil.createGson().fromJson<List<Topic>>(json, listType)
        } catch (e: Exception) {
            DebugLogUtil.logException(e)
            null
        }
    }

    private fun write(key: String, topics: List<Topic>) {
        // apply() writes to disk in the background, so a read right after it still sees the new
        // value in memory.
        ActivityUtils.getUserSharedPreferences(MagaSharedPreferences.Common, true).edit()
            .putString(key, JsonUtil.createGson().toJson(topics, listType))
            .apply()
    }
}
