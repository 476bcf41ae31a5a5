/*
 * Abstract transform over any value; toString prints class name and hex identity.
 */
package unnamed

abstract class Affectable {
    abstract fun applyTo(affected: Any?): Any?
    override fun toString(): String =
        "${ObjectIdentity.simpleClassName(this)}@${ObjectIdentity.hexAddress(this)}"
}
