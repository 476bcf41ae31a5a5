/*
 * Declaration member contract that exposes the type, name and version-requirement tables together
 * with an extensionRegistry value.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.protobuf.h

interface ProtoMemberAccess :
    DeclarationNode, MemberNode {
    val typeTable: TypeTable
    val nameResolver: NameResolver
    val versionRequirementTable: VersionRequirementTable

    val extensionRegistry: h
}
