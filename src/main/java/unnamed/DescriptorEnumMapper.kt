/*
 * Translates enum values read from serialized protobuf metadata into the descriptor enums for
 * class kind, modality and variance. Each method is a plain when-mapping with no shared state. The
 * two methods taking nullable input fall back to CLASS and FINAL. The variance methods take
 * non-null values, and the projection mapping rejects star projections.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind
import kotlin.reflect.jvm.internal.impl.descriptors.Modality
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.types.Variance

object DescriptorEnumMapper {

    /**
     * Null, and any kind not listed, falls to CLASS.
     */
    fun toClassKind(kind: ProtoBuf.Class.Kind?): ClassKind {
        return when (kind) {
            ProtoBuf.Class.Kind.CLASS -> ClassKind.CLASS
            ProtoBuf.Class.Kind.INTERFACE -> ClassKind.INTERFACE
            ProtoBuf.Class.Kind.ENUM_CLASS -> ClassKind.ENUM_CLASS
            ProtoBuf.Class.Kind.ENUM_ENTRY -> ClassKind.ENUM_ENTRY
            ProtoBuf.Class.Kind.ANNOTATION_CLASS -> ClassKind.ANNOTATION_CLASS
            // Companion objects are not distinguished from plain objects; both become OBJECT.
            ProtoBuf.Class.Kind.OBJECT,
            ProtoBuf.Class.Kind.COMPANION_OBJECT -> ClassKind.OBJECT
            else -> ClassKind.CLASS
        }
    }

    /**
     * Null, and any modality not listed, defaults to FINAL.
     */
    fun toModality(modality: ProtoBuf.Modality?): Modality {
        return when (modality) {
            ProtoBuf.Modality.FINAL -> Modality.FINAL
            ProtoBuf.Modality.OPEN -> Modality.OPEN
            ProtoBuf.Modality.ABSTRACT -> Modality.ABSTRACT
            ProtoBuf.Modality.SEALED -> Modality.SEALED
            else  -> Modality.FINAL
        }
    }

    /**
     * Star projections have no variance, so callers must handle STAR before calling this.
     */
    fun toProjectionVariance(projection: ProtoBuf.Type.Argument.Projection): Variance {
        return when (projection) {
            ProtoBuf.Type.Argument.Projection.IN -> Variance.IN_VARIANCE
            ProtoBuf.Type.Argument.Projection.OUT -> Variance.OUT_VARIANCE
            ProtoBuf.Type.Argument.Projection.INV -> Variance.INVARIANT
            ProtoBuf.Type.Argument.Projection.STAR -> throw IllegalArgumentException("Only IN, OUT and INV are supported. Actual argument: $projection")
        }
    }

    /**
     * Exhaustive without an else; each of the three values maps one to one.
     */
    fun toTypeParameterVariance(variance: ProtoBuf.TypeParameter.Variance): Variance {
        return when (variance) {
            ProtoBuf.TypeParameter.Variance.IN -> Variance.IN_VARIANCE
            ProtoBuf.TypeParameter.Variance.OUT -> Variance.OUT_VARIANCE
            ProtoBuf.TypeParameter.Variance.INV -> Variance.INVARIANT
        }
    }
}
