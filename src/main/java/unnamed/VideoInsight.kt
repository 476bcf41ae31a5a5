/*
 * report takes one playback record as a string-keyed map; createHttpEventWrapper wraps a single
 * OkHttp Call.
 */
package unnamed

import okhttp3.Call

/**
 * The insight service for video playback: takes the record of one played address, and follows
 * the network events of a video request.
 */
interface VideoInsight {
    fun report(data: HashMap<String, Any>)

    fun createHttpEventWrapper(call: Call): HttpEventWrapper
}
