package unnamed

class BitmapSize(
    /**
     * The width of the bitmap in pixels.
     */
    @JvmField
    val width: Int,
    /**
     * The height of the bitmap in pixels.
     */
    @JvmField
    val height: Int,
    /**
     * The max size (both width and height) of a single bitmap
     * dimension.
     */
    @JvmField
    val maxBitmapDimension: Float = 2048f,
    /**
     * A fraction used when rounding sizes up.
     */
    @JvmField
    val roundUpFraction: Float = 0.666_667f
) {

    init {
        // Zero or negative dimensions throw IllegalStateException.
        check(width > 0)
        check(height > 0)
    }

    /**
     * Two `BitmapSize`s are considered equal if they represent the
     * exact same `width` and `height`, regardless of the configured
     * `maxBitmapDimension` or `roundUpFraction`.
     */
    override fun equals(other: Any?): Boolean =
        when {
            other === this -> true
            other !is BitmapSize -> false
            else -> width == other.width && height == other.height
        }

    /**
     * Uses only width and height, matching equals.
     */
    override fun hashCode(): Int = HashUtil.hash(width, height)


    /**
     * A null locale means no localization is applied; 640 by 480 prints "640x480".
     */
    override fun toString(): String = String.format(null, "%dx%d", width, height)

    companion object

}
