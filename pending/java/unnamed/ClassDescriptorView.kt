/*
 * Read-only view of a class declaration: its constructors, members, nested classes, type aliases,
 * supertypes, sealed subclasses, companion object and modifier flags, plus its qualified name and
 * origin kind. The view builds on classifier, type-parameter and modifier-list owner views.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.load.java.structure.LightClassOriginKind

interface ClassDescriptorView : ClassifierElement, TypeParameterListOwner, ModifierListOwner {
    val constructors: Collection<ConstructorElement>

    val nestedClasses: Collection<ClassNameElement>

    val functions: Collection<MemberElement>

    val isData: Boolean

    val originKind: LightClassOriginKind

    val isCompanion: Boolean

    val fqName: QualifiedName

    val properties: Collection<MemberElement>

    val typeAliases: Collection<TypeAliasElement>

    val companionObject: ClassDescriptorView

    val supertypes: Collection<SupertypeElement>

    val isInline: Boolean

    val isSealed: Boolean

    val isAbstract: Boolean

    val isFun: Boolean

    val sealedSubclasses: Collection<ClassTypeElement>
}
