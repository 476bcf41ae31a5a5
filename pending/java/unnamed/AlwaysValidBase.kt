/*
 * Validatable base whose isValid always returns true, so subclasses inherit that answer.
 */
package unnamed

abstract class AlwaysValidBase : ValidatableBase() {
    override fun isValid(): Boolean = true
}
