/*
 * Immutable; each field has two getters with the same result: type and getType, data and getData.
 */
package unnamed

/**
 * A page event: its type code and the object it carries (type 16 carries a draft update).
 */
class Event(private val type: Int, private val data: Any?) {
    fun type(): Int = type
    fun data(): Any? = data
    fun getType(): Int = type
    fun getData(): Any? = data
}
