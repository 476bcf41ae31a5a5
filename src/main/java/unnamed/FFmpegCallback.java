package unnamed;

/**
 * Hears an FFmpeg command run by the native tools.
 */
public interface FFmpegCallback {
}
