/*
 * Pairs a result with a cancellation handler and gives the pair value semantics, so two instances
 * are equal only when both the result and the handler match.
 */
package unnamed

class CompletedWithCancellation(
    @JvmField public val result: Any?,
    @JvmField public val onCancellation: (cause: Throwable) -> Unit
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CompletedWithCancellation) return false
        if (result != other.result) return false
        if (onCancellation != other.onCancellation) return false
        return true
    }

    override fun hashCode(): Int {
        // A null result contributes zero, so hashing never throws on a null result.
        return (result?.hashCode() ?: 0) * 31 + onCancellation.hashCode()
    }

    override fun toString(): String {
        return "CompletedWithCancellation(result=$result, onCancellation=$onCancellation)"
    }
}
