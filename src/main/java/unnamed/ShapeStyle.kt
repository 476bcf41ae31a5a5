/*
 * Setters for a shape's border, visibility, alpha, corner radii, edge repetition, clipping and
 * anti-aliasing.
 */
package unnamed

interface ShapeStyle {
    fun setBorder(color: Int, width: Float)
    fun setVisible(visible: Boolean)
    fun setAlpha(alpha: Float)
    fun setCornerRadius(radius: Float)
    fun setRepeatEdgePixels(repeatEdgePixels: Boolean)
    fun setClipEnabled(enabled: Boolean)
    fun setAntiAlias(antiAlias: Boolean)

    fun setCornerRadii(radii: FloatArray?)
}
