/*
 * Opens a file for writing and holds an exclusive lock on it until close(). Opening waits until
 * the lock can be taken. close() releases the lock and then closes the stream, even if the release
 * throws.
 */
package unnamed;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;

import javax.annotation.Nullable;

public final class LockedFile implements Closeable {

    public final FileOutputStream stream;

    @Nullable
    public final FileLock lock;

    public static LockedFile open(File path) throws IOException {
        return new LockedFile(path);
    }

    public LockedFile(File path) throws IOException {
        // Opening the stream truncates the file before the lock is held.
        this.stream = new FileOutputStream(path);
        FileLock lock;
        try {
            lock = this.stream.getChannel().lock();
        } catch (Throwable e) {
            this.stream.close();
            throw e;
        }
        if (lock == null) {
            this.stream.close();
        }
        this.lock = lock;
    }

    @Override
    public void close() throws IOException {
        try {
            if (lock != null) {
                lock.release();
            }
        } finally {
            this.stream.close();
        }
    }

}
