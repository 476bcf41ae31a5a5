/*
 * Adapts Kotlin JVM reflection reference objects to the types this program works with. Most
 * methods return their argument unchanged as the wider type; classReference wraps the class in hg0
 * and packageReference builds a JClassReference. getLambdaName reads the lambda's first generic
 * interface, and getLambdaSignature reuses it.
 */
package unnamed

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.MutablePropertyReference1
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.PropertyReference1
import kotlin.jvm.internal.TypeReference

open class k57 {
    open fun function(fb: FunctionReference): mn3<*> {
        return fb
    }

    open fun classReference(c: Class<*>): en3<*> {
        return hg0(c)
    }

    open fun packageReference(c: Class<*>, s: String): kn3 {
        return JClassReference(c, s)
    }

    open fun mutableProperty0(mp0: MutablePropertyReference0): MutableProperty {
        return mp0
    }

    open fun mutableProperty1(mp1: MutablePropertyReference1): un3<*, *> {
        return mp1
    }

    open fun property0(p0: PropertyReference0): ao3<*> {
        return p0
    }

    open fun property1(p: PropertyReference1): bo3<*, *> {
        return p
    }

    open fun getLambdaName(function: FunctionBase2): String {
        // Index 0 assumes the lambda class implements at least one generic interface, which the
        // function types it extends give it.
        val string = function.javaClass.genericInterfaces[0].toString()
        // The prefix is 21 characters long, so "kotlin.jvm.functions.Function1<...>" becomes
        // "Function1<...>"; other names pass through whole.
        return if (string.startsWith("kotlin.jvm.functions.")) string.substring(21) else string
    }

    open fun getLambdaSignature(lambda: Lambda): String {
        return getLambdaName(lambda)
    }

    open fun createType(classifier: hn3, list: List<go3>, markedNullable: Boolean): co3 {
        return TypeReference(classifier, list, markedNullable)
    }
}
