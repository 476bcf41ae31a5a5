/*
 * Binary search over a sorted int range, used to find which segment of a segmented byte string
 * holds a byte position.
 */
package unnamed

import okio.SegmentedByteString

fun IntArray.binarySearch(value: Int, fromIndex: Int, toIndex: Int): Int {
  var lowerIndex = fromIndex
  var upperIndex = toIndex - 1

  while (lowerIndex <= upperIndex) {
    val middleIndex = (lowerIndex + upperIndex) ushr 1
    val middleValue = this[middleIndex]

    if (middleValue < value) {
      lowerIndex = middleIndex + 1
    } else if (middleValue > value) {
      upperIndex = middleIndex - 1
    } else {
      return middleIndex
    }
  }

  // Not found. Return the negated insertion point.
  return -lowerIndex - 1
}

internal fun SegmentedByteString.segment(pos: Int): Int {
  // For example, with a directory starting [3, 7], pos 2 finds 3 at index 0, while pos 3 misses 4
  // and yields insertion point 1.
  val i = directory.binarySearch(pos + 1, 0, segments.size)
  // i.inv() equals -i - 1, so it turns the negated insertion point back into an index.
  return if (i >= 0) i else i.inv()
}
