/*
 * One shared factory, reached through instance, makes a new event follower for every call it is
 * given.
 */
package unnamed

import okhttp3.Call

/**
 * Makes the network event follower of each video request.
 */
class HttpEventWrapperFactory private constructor() {

    fun create(call: Call): HttpEventWrapper = HttpEventWrapper(call)

    companion object {
        @JvmStatic
        val instance = HttpEventWrapperFactory()
    }
}
