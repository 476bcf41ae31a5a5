/*
 * Makes per-task download decisions: it creates the connection for a task, decides whether the
 * task may resume, and deletes the task's output file. It also holds one output file store, and
 * getStore() returns that same store to every caller.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public class DownloadStrategy {
    public final OutputFileStore store = new OutputFileStore();

    public OutputFileStore getStore() {
        return store;
    }

    public DownloadConnection createConnection(
            com.liulishuo.okdownload.b task, DownloadInfo info,DownloadOption option) {
        return new DownloadConnection(task, info,option);
    }

    /**
     * 全局设置关闭时返回false，否则以任务自身的设置为准，未设置时返回true
     */
    public boolean isResumable(com.liulishuo.okdownload.b task) {
        if (!DownloadEngine.getInstance().getSettings().isEnabled()) return false;
        return task.A() != null
                ? task.A()
                : true;
    }

    /**
     * 删除输出文件
     */
    public void deleteOutputFile(com.liulishuo.okdownload.b task) throws IOException {
        final File file = task.o();
        // A null or missing file is not an error; only a file that exists and then fails to delete
        // raises IOException.
        if (file != null && file.exists() && !file.delete()) {
            throw new IOException("Delete file failed!");
        }
    }

    /**
     * This hook does nothing here, so calling it has no effect.
     */
    public void onConnectStart(DownloadConnection connection,
                               com.liulishuo.okdownload.b task) {
    }
}
