/*
 * Declares a callback that receives a single Double value through onValue.
 */
package unnamed

interface ValueCallback {
    fun onValue(value: Double)
}
