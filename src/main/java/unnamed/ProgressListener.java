package unnamed;

/**
 * Receives start and end callbacks, plus progress as a fraction with parsed and total counts.
 */
public interface ProgressListener {
    void onStart();
    void onEnd();
    void onProgress(float completeness, int parsed, int total);
}
