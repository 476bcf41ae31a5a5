/*
 * Converts media and buffer models into player types. toMediaFormat copies MIME type, size,
 * bitrate and frame rate into a MediaFormat, and returns null for null input. toBufferConfig fills
 * a BufferConfig builder only with the buffer settings that are non-negative.
 */
package unnamed

object FormatMapper {

    @JvmStatic
    fun toMediaFormat(metadata: MediaModels.MediaMetadata?): MediaFormat? {
        if (metadata != null) {
            return MediaFormat.MediaFormatBuilder()
                .setMimeType(metadata.getMimeType())
                .setWidth(metadata.getWidth())
                .setHeight(metadata.getHeight())
                .setBitrate(metadata.getBitrate())
                .setFrameRate(metadata.getFrameRate())
                .build()
        } else {
            return null
        }
    }

    // Only values >= 0 are applied; negative values mean "not set"
    @JvmStatic
    fun toBufferConfig(bufferConfig: BufferPolicy) =
        PlayerSettings2.BufferConfig.BufferConfigBuilder()
            .apply {
                val settings = bufferConfig.getBufferSettings()
                // Zero counts as set. For example, minBufferMs 0 with maxBufferMs -1 calls only
                // setMinBufferMs(0), and the max value is left to the builder.
                if (bufferConfig.getBufferSettings().getMinBufferMs() >= 0) {
                    setMinBufferMs(settings.getMinBufferMs())
                }
                if (bufferConfig.getBufferSettings().getMinBufferRatio() >= 0) {
                    setMinBufferRatio(settings.getMinBufferRatio())
                }
                if (bufferConfig.getBufferSettings().getPlaybackBufferMs() >= 0) {
                    setPlaybackBufferMs(settings.getPlaybackBufferMs())
                }
                if (bufferConfig.getBufferSettings().getMaxBufferMs() >= 0) {
                    setMaxBufferMs(settings.getMaxBufferMs())
                }
                if (bufferConfig.getBufferSettings().getMaxBufferRatio() >= 0) {
                    setMaxBufferRatio(settings.getMaxBufferRatio())
                }
            }
}
