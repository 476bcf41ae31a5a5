/*
 * Derives candidate property names from accessor method names: a getter name yields one candidate,
 * a setter name yields two, and any other name falls back to SpecialNames.lookup. prefixedName
 * holds the prefix checks that both the getter and setter paths share.
 */
package unnamed

fun Methodaccessor(name: NodeParent): List<NodeParent?> {
    val asString = name.asString()
    if (AccessorNames.isGetterName(asString)) return listOf(getterName(name))
    if (AccessorNames.isSetterName(asString)) return fallbackNames(name)
    return SpecialNames.lookup(name)
}

fun getterName(methodName: NodeParent): NodeParent? =
    prefixedName(methodName, "get") ?: prefixedName(methodName, prefix = "is", capitalize = false)

fun setterName(methodName: NodeParent, capitalize: Boolean): NodeParent? =
    prefixedName(methodName, "set", rename = if (capitalize) "is" else null)


private fun prefixedName(
    methodName: NodeParent,
    prefix: String,
    capitalize: Boolean = true,
    rename: String? = null
): NodeParent? {
    if (methodName.isSpecial) return null

    val methodId = methodName.identifier
    if (!methodId.startsWith(prefix)) return null
    if (methodId.length == prefix.length) return null
    // A lowercase letter right after the prefix means the prefix is part of a longer word, so a
    // name like getaway is rejected.
    if (methodId[prefix.length] in 'a'..'z') return null

    if (rename != null) return NodeParent.identifier(rename + methodId.substringAfter(prefix))

    if (!capitalize) return methodName

    val propertyName = toPropertyName(methodId.substringAfter(prefix), true)
    if (!NodeParent.isValidIdentifier(propertyName)) return null

    return NodeParent.identifier(propertyName)
}

/**
 * For setFoo, the first entry comes from toPropertyName of Foo and the second is isFoo.
 */
fun fallbackNames(methodName: NodeParent): List<NodeParent?> = listOf(
    setterName(methodName, capitalize = false),
    setterName(methodName, capitalize = true)
)
