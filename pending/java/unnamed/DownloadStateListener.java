/*
 * Callbacks a download task reports through: state changes, completion and progress.
 */
package unnamed;

public interface DownloadStateListener {
    void onStateChanged(DownloadTask task, int code, int arg1, int arg2);
    void onCompleted(DownloadTask task);
    void onProgress(DownloadTask task, int current, int total);
}
