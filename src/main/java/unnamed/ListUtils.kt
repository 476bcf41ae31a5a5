/*
 * Builds lists from varargs, backed by CustomList when FeatureFlags.useCustomList() is true and by
 * a presized ArrayList otherwise; check throws IllegalStateException on a null list.
 */
package unnamed

object ListUtils {
    fun <T> listOf(vararg values: T): List<T> {
        return if (FeatureFlags.useCustomList()) {
            val list = CustomList<T>()
            list.addAll(values)
            return list
        } else {
            val list = ArrayList<T>(values.size)
            for (value in values) {
                list.add(value)
            }
            list
        }
    }

    /**
     * Fails when list is null.
     */
    fun check(list: List<*>?) {
        checkNotNull(list)
    }
}
