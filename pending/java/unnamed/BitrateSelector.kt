/*
 * Holds an optional bitrate and a DefaultBandwidthMeter seeded with it. The meter is rebuilt
 * whenever updateBitrate receives a different value. The load error policy is chosen from a flag
 * that callers set through setFallbackEnabled.
 */
package unnamed

import android.content.Context

class BitrateSelector(
    private val context: Context,
    initialBitrate: Long? = null,
) : BandwidthProvider {

    private var fallbackEnabled: Boolean = false
    var bitrate: Long? = initialBitrate

    private var bandwidthMeter: DefaultBandwidthMeter =
        buildBandwidthMeter(initialBitrate)

    override fun setFallbackEnabled(enabled: Boolean) {
        fallbackEnabled = enabled
    }

    override fun createLoadErrorPolicy(minLoadRetryCount: Int): androidx.media3.exoplayer.upstream.b =
        if (isFallbackEnabled()) {
            // The same retry count goes to either policy; only the fallback flag decides which one
            // is built.
            FallbackLoadErrorPolicy(minLoadRetryCount)
        } else {
            androidx.media3.exoplayer.upstream.a(minLoadRetryCount)
        }



    override fun getBandwidthMeter(): DefaultBandwidthMeter = bandwidthMeter

    override fun updateBitrate(newBitrate: Long) {
        val currentBitrate = bitrate

        // A null current value always counts as a change, so the first update always replaces the
        // meter; an equal value keeps the existing meter.
        if (currentBitrate == null || currentBitrate != newBitrate) {
            bitrate = newBitrate
            bandwidthMeter = buildBandwidthMeter(newBitrate)
        }
    }

    /**
     * With no bitrate the meter starts at DEFAULT_BITRATE, so null gives 1_000_000.
     */
    private fun buildBandwidthMeter(bitrate: Long?): DefaultBandwidthMeter =
        DefaultBandwidthMeter.Builder(context)
            .setInitialBitrate(bitrate ?: DEFAULT_BITRATE)
            .build()

    fun isFallbackEnabled() = fallbackEnabled

    companion object {
        private const val DEFAULT_BITRATE: Long = 1_000_000L
    }
}
