/*
 * Holds whether picture-in-picture mode is on and, only when built with the two-argument
 * constructor, the new configuration; otherwise configuration stays null.
 */
package unnamed

import android.content.res.Configuration

class PictureInPictureState {
  val inPictureInPictureMode: Boolean

  var configuration: Configuration? = null
    private set

  constructor(inPictureInPictureMode: Boolean) {
    this.inPictureInPictureMode = inPictureInPictureMode
  }

  constructor(inPictureInPictureMode: Boolean, newConfig: Configuration) {
    this.inPictureInPictureMode = inPictureInPictureMode
    configuration = newConfig
  }
}
