/*
 * Callback through which one library name is handed to its receiver.
 */
package unnamed

/**
 * Receives the name of a native library to load.
 */
interface NameReceiver {
    fun onName(name: String)
}
