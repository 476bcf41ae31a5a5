/*
 * Gives Java callers a static check that delegates to TypeChecks.isBuiltInType.
 */
package unnamed

object BuiltInTypeChecker {
    @JvmStatic
    fun isBuiltInType(type: AbstractKotlinType): Boolean {
        return TypeChecks.isBuiltInType(type)
    }
}
