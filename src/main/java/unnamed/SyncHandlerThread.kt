package unnamed

import android.os.HandlerThread
import android.os.Process

/**
 * The thread that the insight sync runs on, below the app's foreground work.
 */
class SyncHandlerThread : HandlerThread("frodo-insight-sync", Process.THREAD_PRIORITY_BACKGROUND)
