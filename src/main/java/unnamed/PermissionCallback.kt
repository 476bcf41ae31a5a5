/*
 * Receives the end of a permission request.
 */
package unnamed

/**
 * Result of a permission request: all granted, or the ones denied (cancel when the user backed
 * out of the prompt).
 */
interface PermissionCallback {
    fun onGranted()

    /**
     * Empty by default, so implementers that only care about success need not override it.
     */
    fun onDenied(permissions: List<String>, cancel: Boolean) {}
}
