// Stand-in for mars-xlog's Log (not served by Maven): writes to android.util.Log instead of the xlog file.
package com.tencent.mars.xlog;

public final class Log {
    private Log() {
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
