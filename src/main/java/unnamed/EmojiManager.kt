/*
 * Holds one map, which starts empty, is never null and is replaced as a whole by setEmojiMap.
 */
package unnamed

/**
 * The emoji the server config names, keyed by their code.
 */
class EmojiManager private constructor() {
    /**
     * Volatile, so a map set on one thread is seen by readers on others.
     */
    @Volatile
    private var emojiMap: Map<String, String> = emptyMap()

    /**
     * A null map, as from a config that could not be read, clears the emoji.
     */
    fun setEmojiMap(map: Map<String, String>?) {
        emojiMap = map ?: emptyMap()
    }

    companion object {
        private val instance = EmojiManager()

        @JvmStatic
        fun getInstance(): EmojiManager = instance
    }
}
