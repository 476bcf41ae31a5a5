/*
 * Exposes a type table's types, rebuilding each one from the firstNullable index onward with
 * C(true); with firstNullable 2 and four types, indexes 2 and 3 are rebuilt.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf

class NullableTypeTable(typeTable: ProtoBuf.TypeTable) {
    val types: List<ProtoBuf.Type> = if (typeTable.hasFirstNullable()) {
        val firstNullable = typeTable.firstNullable
        typeTable.typeList.mapIndexed { i, type ->
            if (i < firstNullable) type
            else type.toBuilder().C(true).build()
        }
    } else {
        typeTable.typeList
    }

    fun getType(i: Int) = types[i]
}
