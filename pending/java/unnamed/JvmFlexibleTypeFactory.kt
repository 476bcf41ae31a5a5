/*
 * Builds the type for a serialized flexible type from its id and bounds. Only the id
 * "kotlin.jvm.PlatformType" is accepted. Any other id becomes an ERROR_FLEXIBLE_TYPE error type
 * that carries the id and both bounds as text. An accepted type whose proto has the JvmProtoBuf.g
 * extension becomes a RawTypeImpl. Otherwise KotlinTypeFactory.d builds it from the same two
 * bounds.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.load.java.lazy.types.RawTypeImpl
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.metadata.jvm.JvmProtoBuf
import kotlin.reflect.jvm.internal.impl.types.KotlinTypeFactory
import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind

public object JvmFlexibleTypeFactory : bb2 {
    override fun a(
        proto: ProtoBuf.Type,
        flexibleId: String,
        lowerBound: qx7,
        upperBound: qx7
    ): ip3 {
        if (flexibleId != "kotlin.jvm.PlatformType") {
            return uw1.d(
                ErrorTypeKind.ERROR_FLEXIBLE_TYPE,
                flexibleId, lowerBound.toString(), upperBound.toString()
            )
        }

        return if (proto.hasExtension(JvmProtoBuf.g))
            RawTypeImpl(lowerBound, upperBound)
        else
            KotlinTypeFactory.d(lowerBound, upperBound)
    }
}
