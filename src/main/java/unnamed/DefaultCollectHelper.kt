/*
 * isDefault needs an exact, case-sensitive match with the constant, and a null name is never the
 * default.
 */
package unnamed

/**
 * The default collection folder, which every member has and which the server knows without a
 * folder name.
 */
object DefaultCollectHelper {

    private const val DEFAULT_FOLDER = "\u9ed8\u8ba4\u6536\u85cf\u5939"

    fun isDefault(name: String?): Boolean = name == DEFAULT_FOLDER

    fun isEmptyList(list: List<*>?): Boolean = list.isNullOrEmpty()
}
