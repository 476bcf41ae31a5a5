/*
 * Builds a name resolver from JVM protobuf string-table types. It passes the strings, the set of
 * local name indices and the expanded records on to NameResolverBase.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.metadata.jvm.JvmProtoBuf

public class ProtoNameResolver(
    public val types: JvmProtoBuf.StringTableTypes,
    strings: Array<String>
) : NameResolverBase(strings, localNameSet(types), expandRecords(types.recordList)) {
}

private fun localNameSet(types: JvmProtoBuf.StringTableTypes): Set<Int> {
    val localNameList = types.localNameList
    if (localNameList.isEmpty()) return Sets.emptySet()
    return localNameList.toSet()
}
