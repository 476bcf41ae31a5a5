package unnamed

import android.view.View

/**
 * Posted by a list row whose video was tapped: the list is to play the video in target, the row
 * at position.
 */
class PlayTriggerEvent(val position: Int, val target: View)
