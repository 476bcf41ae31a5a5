/*
 * Two channels: tagged message lines, and error descriptions with their throwable.
 */
package unnamed;

/**
 * Takes the log lines and errors of the native FFmpeg tools.
 */
public interface FFmpegLogger {

    void logMessage(String tag, String message);

    void logError(String description, Throwable throwable);
}
