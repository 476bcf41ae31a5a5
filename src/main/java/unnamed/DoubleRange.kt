/*
 * A mutable range of doubles. Every empty range, including one with a NaN bound, equals every
 * other empty range and hashes to -1.
 */
package unnamed

public class DoubleRange() {
  var start: Double = 0.0
  var end: Double = 0.0

  fun isEmpty(): kotlin.Boolean = !(start <= end)

  override fun equals(other: Any?): kotlin.Boolean {
    return other is DoubleRange &&
      (isEmpty() && other.isEmpty() ||
        start == other.start && end == other.end)
  }

  override fun hashCode(): Int {
    return if (isEmpty()) -1 else 31 * start.hashCode() + end.hashCode()
  }

  override fun toString(): String = "$start..$end"
}
