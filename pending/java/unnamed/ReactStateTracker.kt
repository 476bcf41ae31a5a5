/*
 * Logs each state under the BridgelessReact tag, and only when tracking is on also keeps it in a
 * synchronized list.
 */
package unnamed

import java.util.Collections

class ReactStateTracker (val shouldTrackStates: Boolean) {
  
  public companion object {
  }

  private val states: MutableList<String> = Collections.synchronizedList(mutableListOf())

  fun recordState(state: String) {
    ReactLog.log("BridgelessReact", state)
    if (shouldTrackStates) {
      states.add(state)
    }
  }
}
