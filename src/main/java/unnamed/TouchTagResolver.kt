package unnamed

/**
 * Maps a touch point in view coordinates to a react node tag.
 */
interface TouchTagResolver {
    /**
     * @param touchX touch in view.x
     * @param touchY touch in view.y
     * @return react-node tag associate with **touch**
     */
    fun reactTagForTouch(touchX: Float, touchY: Float): Int
}
