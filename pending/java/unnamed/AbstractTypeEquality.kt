/*
 * Defines equality and hashing for type constructors by their classifier. A constructor equals
 * another only if they are the same instance, or if both hashes and parameter counts match, both
 * classifiers are linkable and the abstract isSameClassifier accepts the other classifier. The
 * hash is computed once and cached: it comes from the classifier's fully qualified name when
 * linkable, otherwise from identity.
 */
package unnamed

abstract class AbstractTypeEquality : TypeConstructorBase {
    private var hashCodeCache = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        return when {
            other !is TypeConstructorBase -> false

            // Cheap rejection before any classifier work: linkable constructors hash by fully
            // qualified name, so different hashes mean different names or an identity-hashed,
            // non-linkable constructor.
            other.hashCode() != this.hashCode() -> false
            other.parameters.size != this.parameters.size -> false

            else -> {

                val descriptor = this.classifier()
                val otherDescriptor = other.classifier() ?: return false
                // Error and local classifiers never compare equal here, so a non-linkable
                // constructor equals only itself through the identity check above.
                if (this.isLinkable(descriptor) && isLinkable(otherDescriptor)) {
                    this.isSameClassifier(otherDescriptor)
                } else return false
            }
        }
    }

    /**
     * Matches names, then walks both parent chains in step until a module or package ends the
     * walk. For example, A.B in package p matches another A.B only if both reach a package named p
     * at the same depth.
     */
    fun areDeclarationsEqual(descriptor1: ClassifierBase, descriptor2: ClassifierBase): Boolean {
        if (descriptor1.name != descriptor2.name) {
            return false
        } else {
            var parent1: DeclarationContainer? = descriptor1.containingDeclaration()
            var parent2: DeclarationContainer? = descriptor2.containingDeclaration()
            while (parent1 != null && parent2 != null) {
                if (parent1 is ModuleDescriptor) {
                    return parent2 is ModuleDescriptor

                } else if (parent2 is ModuleDescriptor) {
                    return false
                } else if (parent1 is PackageScopeDescriptor) {
                    return parent2 is PackageScopeDescriptor && parent1.fqName() == (parent2 as PackageScopeDescriptor).fqName()
                } else if (parent2 is PackageScopeDescriptor) {
                    return false
                } else if (parent1.name != parent2.name) {
                    return false
                } else {
                    parent1 = parent1.containingDeclaration()
                    parent2 = parent2.containingDeclaration()
                }
            }
            return true
        }
    }

    abstract override fun classifier(): ClassifierBase
    fun isLinkable(descriptor: ClassifierBase): Boolean {
        return !ErrorChecks.isError(descriptor) && !DescriptorChecks.isLocal(descriptor)
    }

    abstract fun isSameClassifier(descriptor: ClassifierBase): Boolean
    override fun hashCode(): Int {
        // Zero doubles as "not computed", so a hash that really is zero is recomputed on every
        // call.
        if (this.hashCodeCache != 0) {
        } else {
            val descriptor = this.classifier()
            this.hashCodeCache =
                if (this.isLinkable(descriptor)) {
                    DescriptorChecks.fqNameOf(descriptor).hashCode()
                } else System.identityHashCode(this)
        }

        return this.hashCodeCache
    }
}
