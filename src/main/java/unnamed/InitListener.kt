/*
 * A single no-argument callback; implementations receive no data through onInit.
 */
package unnamed

/**
 * Told once the remote config has been loaded.
 */
interface InitListener {
    fun onInit()
}
