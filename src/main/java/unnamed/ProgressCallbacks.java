/*
 * No-op progress and finish callbacks; subclasses override only what they need.
 */
package unnamed;

public class ProgressCallbacks {

    public void onProgress(int progress) {}
    public void onFinish() {}
}
