/*
 * Holds one runtime type in three forms (class, Java reflection type and nullable Kotlin type),
 * with value equality over all three.
 */
package unnamed

import java.lang.reflect.Type
import kotlin.reflect.KClass
import kotlin.reflect.KType

class TypeInfoImpl(override val type: KClass<*>, override val reifiedType: Type, override val kotlinType: KType?) : TypeInfo {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requiring the exact same runtime class means a subclass instance never equals this one,
        // even with equal fields.
        if (other == null || this::class != other::class) return false

        other as TypeInfoImpl

        if (type != other.type) return false
        if (reifiedType != other.reifiedType) return false
        if (kotlinType != other.kotlinType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + reifiedType.hashCode()
        // A null kotlinType adds 0, so two instances with null kotlinType hash alike, matching
        // equals.
        result = 31 * result + (kotlinType?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TypeInfoImpl(type=$type, reifiedType=$reifiedType, kotlinType=$kotlinType)"
    }
}
