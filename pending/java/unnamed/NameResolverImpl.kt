/*
 * Resolves indexes into a string table and a qualified-name table. splitQualifiedName walks the
 * parent chain from one entry and prepends each short name, so the lists come out outermost first.
 * getQualifiedName and isLocalName each rerun that walk.
 */
package unnamed

import java.util.LinkedList
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.QualifiedNameTable.QualifiedName

class NameResolverImpl(
    val strings: ProtoBuf.StringTable,
    val qualifiedNames: ProtoBuf.QualifiedNameTable
) : NameResolver {

    fun splitQualifiedName(index: Int): Triple<List<String>, List<String>, Boolean> {
        val packageFqName = LinkedList<String>()

        val className = LinkedList<String>()

        var isLocal = false

        var nameIndex = index
        // Walking from the innermost entry outward until parent -1, e.g. chain Inner -> Outer ->
        // pkg gives package [pkg] and class [Outer, Inner].
        while (nameIndex != -1) {
            val proto = qualifiedNames.getQualifiedName(nameIndex)
            val name = strings.getString(proto.shortName)

            when (proto.kind!!) {
                QualifiedName.Kind.CLASS ->
                    className.addFirst(name)
                QualifiedName.Kind.PACKAGE ->
                    packageFqName.addFirst(name)
                // A LOCAL entry counts as a class segment and marks the whole name as local.
                QualifiedName.Kind.LOCAL -> {
                    className.addFirst(name)
                    isLocal = true
                }
            }

            nameIndex = proto.parentQualifiedName
        }

        return Triple(packageFqName, className, isLocal)
    }

    override fun getQualifiedName(index: Int): String {
        val (packageNames, classNames) = splitQualifiedName(index)

        val className = classNames.joinToString(".")

        // Package segments join with '/' and class segments with '.', e.g. a/b/Outer.Inner; with
        // no package the class name stands alone.
        return if (packageNames.isEmpty()) className else "${packageNames.joinToString("/")}/$className"
    }

    override fun isLocalName(index: Int): Boolean {
        return splitQualifiedName(index).third
    }

    override fun getString(index: Int): String {
        return strings.getString(index)
    }

}
