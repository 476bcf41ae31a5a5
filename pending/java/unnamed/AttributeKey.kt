/*
 * A typed key identified by its name, used as a label when printed.
 */
package unnamed

public class AttributeKey<T : Any>(public val name: String) {
    override fun toString(): String {
        // An empty name falls back to Object's default string.
        return if (name.isEmpty()) super.toString() else "AttributeKey: $name"
    }
}
