/*
 * Wraps a Java Class; toKotlinClass converts it through ReflectJavaType.Factory.create.
 */
package unnamed

class JavaClassReflection(parent: NodeParent, private val javaClass: Class<*>) : ValueNode(parent, null), JavaClass {

    override fun toKotlinClass(): ExtendedSubtype {
        return ReflectJavaType.Factory.create(javaClass)
    }
}
