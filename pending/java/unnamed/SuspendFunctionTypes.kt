/*
 * Builds a synthetic interface descriptor with one in-variant type parameter T. It uses that
 * descriptor to rewrite a suspend function type as an ordinary function type. toNonSuspendType
 * keeps the original annotations, receiver and parameters and appends a continuation parameter
 * typed by that interface. It sets the return type to nullable Any and keeps the original
 * nullability.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.builtins.e
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind
import kotlin.reflect.jvm.internal.impl.descriptors.Modality
import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager
import kotlin.reflect.jvm.internal.impl.types.KotlinTypeFactory
import kotlin.reflect.jvm.internal.impl.types.Variance
import kotlin.reflect.jvm.internal.impl.types.typeUtil.TypeUtilsKt

/**
 * Built once when the file loads. initialize() runs last, after modality, visibility and the
 * single type parameter T (index 0) are set.
 */
@JvmField
val suspendFunctionClass: FakeClassDescriptor =
    FakeClassDescriptor(
            FakePackageFragment(BuiltInsPackage.instance.getModule(), e.m),
            ClassKind.INTERFACE,
            false,
            false,
            e.p.g(),
            SourceElement.NONE,
            LockBasedStorageManager.e
        )
        .apply {
            this.setModality(Modality.ABSTRACT)
            this.setVisibility(Visibilities.PUBLIC)
            setTypeParameterDescriptors(
                CollectionUtils.singletonList(
                    TypeParameterFactory.create(
                        this,
                        Annotations.Companion.empty(),
                        false,
                        Variance.IN_VARIANCE,
                        NodeParent.identifier("T"),
                        0,
                        LockBasedStorageManager.e
                    )
                )
            )
            initialize()
        }

/**
 * Turns a suspend function type into a plain function type whose last parameter is the
 * continuation and whose return type is the nullable Any type.
 */
fun toNonSuspendType(suspendFunType: AbstractKotlinType): ShortType {
    kotlin.reflect.jvm.internal.impl.builtins.c.q(suspendFunType)
    val builtIns = TypeUtilsKt.i(suspendFunType)
    val annotations = suspendFunType.getAnnotations()
    val receiverType = kotlin.reflect.jvm.internal.impl.builtins.c.j(suspendFunType)
    val list = kotlin.reflect.jvm.internal.impl.builtins.c.e(suspendFunType)
    // The original value parameter types, with one extra type added at the end. That type applies
    // suspendFunctionClass's type constructor to a single argument derived from the original type.
    val listWithContinuation =
        kotlin.reflect.jvm.internal.impl.builtins.c.l(suspendFunType).map { it.type } +
            KotlinTypeFactory.j(
                kotlin.reflect.jvm.internal.impl.types.l.b.h(),
                suspendFunctionClass.getTypeConstructor(),
                CollectionUtils.singletonList(
                    TypeUtilsKt.a(kotlin.reflect.jvm.internal.impl.builtins.c.k(suspendFunType))
                ),
                false,
                null,
                16,
                null
            )

    // The new return type, drawn from the same built-ins as builtIns.
    val nullableAnyType = TypeUtilsKt.i(suspendFunType).I()

    // withNullability copies the original's nullability onto the result, so a nullable suspend
    // type maps to a nullable function type.
    return kotlin.reflect.jvm.internal.impl.builtins.c.c(
        builtIns,
        annotations,
        receiverType,
        list,
        listWithContinuation,
        null,
        nullableAnyType,
        false,
        128,
        null
    ).withNullability(suspendFunType.isMarkedNullable())
}
