/*
 * Extension that hands IntSource-to-Int conversion to IntConversions.toIntOrNull.
 */
package unnamed

fun IntSource.toBoxedInt(): Int? = IntConversions.toIntOrNull(this)
