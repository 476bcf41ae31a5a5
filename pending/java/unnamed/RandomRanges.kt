/*
 * Seeds XorWowRandom with the low and high 32 bits of a Long, and offers range checks that throw
 * IllegalArgumentException when until is not above from, plus two bit helpers.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.random.Random
import kotlin.random.XorWowRandom

/**
 * Returns a [Random] instance using the specified [seed].
 */
public fun Random(seed: Long): Random = XorWowRandom(seed.toInt(), (seed shr 32).toInt())

internal fun emptyRangeMessage(from: Any, until: Any): String = "Random range is empty: [$from, $until)."

internal fun checkRangeDouble(from: Double, until: Double) {
    require(until > from) { emptyRangeMessage(from, until) }
}

internal fun checkRangeInt(from: Int, until: Int) {
    require(until > from) { emptyRangeMessage(from, until) }
}

internal fun checkRangeLong(from: Long, until: Long) {
    require(until > from) { emptyRangeMessage(from, until) }
}

/**
 * Index of the highest set bit: 8 gives 3, 1 gives 0, 0 gives -1.
 */
internal fun floorLog2(value: Int): Int =
    31 - Integer.numberOfLeadingZeros(value)

/**
 * Top bitCount bits; the mask is zero for bitCount 0, where a shift by 32 would otherwise return
 * value unchanged.
 */
internal fun highBits(value: Int, bitCount: Int): Int =
    (value ushr (32 - bitCount)) and ((-bitCount) shr 31)
