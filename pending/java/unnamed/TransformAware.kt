package unnamed

/**
 * Accepts a [TransformCallback] for transform events
 */
internal interface TransformAware {

    /**
     * The parameter is nullable, so implementations must accept null.
     */
    fun setTransformCallback(transformCallback: TransformCallback?)
}
