/*
 * Callback with separate success and failure methods, each receiving an AuthResult.
 */
package unnamed

interface ResultCallback3 {
    fun onSuccess(result: AuthResult)
    fun onFailure(result: AuthResult)
}
