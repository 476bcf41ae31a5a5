/*
 * Holds mutable per-load image state next to the given ImageRenderingInfra: start and end times,
 * duration, URL parts, error text, content details and a list of named Long values. Callers set
 * these fields directly.
 */
package unnamed

import com.facebook.fresco.ui.common.ImageRenderingInfra

class ImageLoadState(val infra: ImageRenderingInfra) {
    val entries = mutableListOf<Pair<String, Long>>()

    var enabled = false

    var startTime: Long? = null
    var endTime: Long? = null
    var url: String? = null
    var source: String? = null
    var urls: Array<String>? = null
    var host: String? = null
    var path: String? = null
    var scheme: String? = null
    var errorMessage: String? = null
    var duration: Long? = null
    var contentType: String? = null

    var format: String? = null
    var encoding: String? = null
    var width: Int? = null
    var height: Int? = null

    /**
     * Returns every field except infra to its initial value, so the same instance can be filled
     * again.
     */
    fun reset() {
        entries.clear()
        enabled = false
        startTime = null
        endTime = null
        url = null
        source = null
        urls = null
        host = null
        path = null
        scheme = null
        errorMessage = null
        duration = null
        contentType = null
        format = null
        encoding = null
        width = null
        height = null
    }
}
