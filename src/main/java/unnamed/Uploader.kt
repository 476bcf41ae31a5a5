/*
 * upload takes the batch as one JSON object and a RemoteResult for its outcome, and either may be
 * null.
 */
package unnamed

import org.json.JSONObject

/**
 * Sends a batch of stat events to the server and tells how it went; the dispatcher sends only
 * while the uploader is online.
 */
interface Uploader {
    fun upload(body: JSONObject?, remoteResult: RemoteResult?)

    fun isOnline(): Boolean
}
