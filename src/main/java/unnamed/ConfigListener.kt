/*
 * Callback that receives configuration as a React Native ReadableMap.
 */
package unnamed

import com.facebook.react.bridge.ReadableMap

interface ConfigListener {

    fun applyConfig(config: ReadableMap)
}
