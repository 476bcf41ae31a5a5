/*
 * Passes "ugc" to ShareParam and returns the id and type given at construction unchanged.
 */
package unnamed

/**
 * Content that a member made (ugcId) of a given kind (ugcType).
 */
abstract class UgcShareParam(private val id: Long, private val kind: String) : ShareParam("ugc") {

    fun ugcId(): Long = id

    fun ugcType(): String = kind
}
