/*
 * Singleton visibility "protected_static", counted as public API, with PROTECTED as its fallback.
 */
package unnamed

object ProtectedStaticModifier: DescriptorVisibility("protected_static", isPublicAPI = true) {
    override fun description(): String = "protected/*protected static*/"
    override fun getFallback(): DescriptorVisibility = DescriptorVisibilities.PROTECTED
}
