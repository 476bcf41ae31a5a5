/*
 * Compares two object arrays element by element. Nested object arrays are compared recursively,
 * primitive arrays through Arrays.equals, unsigned arrays through ElementEquality on their signed
 * views, and anything else through equals. Two arrays match only when they have the same length
 * and every pair of elements matches.
 */
package unnamed

import java.util.Arrays

open class ArrayEqualityHelper : ArrayUtilsBase() {
    public companion object {
        @JvmStatic
        @OptIn(ExperimentalUnsignedTypes::class)
        public fun <T> deepEquals(array1: Array<T>?, other: Array<T>?): Boolean {
            // The identity check also covers two nulls, so both null counts as equal, while
            // exactly one null is unequal.
            if (array1 === other) return true
            if (array1 == null || other == null) return false
            if (array1.size != other.size) return false

            for (i in array1.indices) {
                val element1 = array1[i]
                val element2 = other[i]

                // Identical elements, including two nulls, skip the type checks below.
                if (element1 === element2) continue
                if (element1 == null || element2 == null) return false
                // A pair of elements only matches on a branch when both are of the same array
                // kind. Mixed kinds such as IntArray against LongArray fall through to the final
                // equals, which for distinct arrays is false.
                if (element1 is Array<*> && element2 is Array<*>) {
                    if (!deepEquals(element1 as Array<Any?>, element2 as Array<Any?>)) return false
                } else if (element1 is ByteArray && element2 is ByteArray) {
                    if (!Arrays.equals(element1, element2)) return false
                } else if (element1 is ShortArray && element2 is ShortArray) {
                    if (!Arrays.equals(element1, element2)) return false
                } else if (element1 is IntArray && element2 is IntArray) {
                    if (!Arrays.equals(element1, element2)) return false
                } else if (element1 is LongArray && element2 is LongArray) {
                    if (!Arrays.equals(element1, element2)) return false
                } else if (element1 is FloatArray && element2 is FloatArray) {
                    if (!Arrays.equals(element1, element2)) return false
                } else if (element1 is DoubleArray && element2 is DoubleArray) {
                    if (!Arrays.equals(element1, element2)) return false
                } else if (element1 is CharArray && element2 is CharArray) {
                    if (!Arrays.equals(element1, element2)) return false
                } else if (element1 is BooleanArray && element2 is BooleanArray) {
                    if (!Arrays.equals(element1, element2)) return false
                } else if (element1 is UByteArray && element2 is UByteArray) {
                    // Unsigned arrays are compared through the signed arrays that back them, which
                    // is why the opt-in is required.
                    if (!ElementEquality.bytesEqual(element1.asByteArray(), element2.asByteArray())) return false
                } else if (element1 is UShortArray && element2 is UShortArray) {
                    if (!ElementEquality.shortsEqual(element1.asShortArray(), element2.asShortArray())) return false
                } else if (element1 is UIntArray && element2 is UIntArray) {
                    if (!ElementEquality.intsEqual(element1.asIntArray(), element2.asIntArray())) return false
                } else if (element1 is ULongArray && element2 is ULongArray) {
                    if (!ElementEquality.longsEqual(element1.asLongArray(), element2.asLongArray())) return false
                } else {
                    // A plain equals is used here, so arrayOf(intArrayOf(1, 2)) matches another
                    // arrayOf(intArrayOf(1, 2)) only because of the IntArray branch above.
                    if (element1 != element2) return false
                }
            }
            return true
        }
    }
}
