/*
 * Immutable float rectangle with value equality.
 */
package unnamed

class Rect2(val x: Float, val y: Float, val width: Float, val height: Float) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Rect2) return false
        // Float.compareTo orders totally, so NaN equals NaN and 0.0f differs from -0.0f.
        // Float.hashCode agrees, so equal rectangles hash alike.
        if (x.compareTo(other.x) != 0) return false
        if (y.compareTo(other.y) != 0) return false
        if (width.compareTo(other.width) != 0) return false
        return height.compareTo(other.height) == 0
    }

    override fun hashCode(): Int {
        return ((x.hashCode() * 31 + y.hashCode()) * 31 + width.hashCode()) * 31 + height.hashCode()
    }

    override fun toString(): String {
        return "Rect(x=$x, y=$y, width=$width, height=$height)"
    }
}
