package unnamed

/**
 * A [JavaClassProvider] described only by its [Class], used when Kotlin reflection is not available.
 */
internal class JClassReference(private val jClass: Class<*>, private val moduleName: String) :
    JavaClassProvider {
    override val javaClass: Class<*>
        get() = jClass

    /**
     * Only the Class is compared, so moduleName is ignored and references that differ only by
     * module are equal.
     */
    override fun equals(other: Any?): Boolean = other is JClassReference && javaClass == other.javaClass

    override fun hashCode(): Int = javaClass.hashCode()

    override fun toString(): String = "$javaClass (Kotlin reflection is not available)"
}
