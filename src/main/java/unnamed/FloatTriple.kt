/*
 * Offers three float accessors, each of which throws NullPointerException when called.
 */
package unnamed

class FloatTriple {
    fun first(): Float {
        throw NullPointerException()
    }

    fun second(): Float {
        throw NullPointerException()
    }

    fun third(): Float {
        throw NullPointerException()
    }
}
