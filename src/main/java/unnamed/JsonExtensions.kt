package unnamed

/**
 * This object as JSON text.
 */
val Any.json: String
    get() = JsonUtil.toJson(this)

/**
 * This JSON text read as a cls; null when the text is null or empty.
 */
fun <T> String?.json(cls: Class<T>): T = JsonUtil.fromJson(this, cls)
