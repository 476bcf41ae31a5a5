/*
 * Holds no state; each call forwards straight to the shared StatDispatcher's immediate upload.
 */
package unnamed

/**
 * Sends the analytics events recorded so far (the exposures of the rows a feed has shown) at
 * once, instead of waiting for the regular upload.
 */
object ScrollReporter {

    fun report() {
        StatDispatcher.getInstance().uploadNow()
    }
}
