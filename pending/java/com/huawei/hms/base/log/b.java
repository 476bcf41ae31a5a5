/*
 * Drops log calls below a minimum level. For each call that passes, it builds an e record, joins
 * its c() and a() strings, and hands the text, level, tag and extra text to the d held in field c.
 * That printer starts as a new c and can be replaced with a(d). a(Context, int, String) sets the
 * level floor and the tag written into each record. An OutOfMemoryError raised while building or
 * printing is caught and reported with a single Log.e line.
 */
package com.huawei.hms.base.log;

import android.content.Context;
import android.util.Log;

public class b {
    public String b;
    public int a;
    public d c;

    public b() {
        // Default floor is 4, the value of Log.INFO, so lower levels are dropped until a(Context,
        // int, String) changes it.
        this.a = 4;
        this.c = new c();
    }

    public void a(Context context, int level, String tag) {
        this.a = level;
        this.b = tag;
        this.c.a(context, "HMSCore");
    }

    public void b(int level, String tag, String subTag, Throwable ex) {
        try {
            if (a(level)) {
                e record = c(level, tag, subTag, ex);
                String content = record.c() + record.a();
                // The extra text is the subTag, a newline, then the throwable's stack trace
                // string.
                this.c.a(content, level, tag, String.valueOf(subTag) + "\n" + Log.getStackTraceString(ex));
            }
        } catch (OutOfMemoryError oom) {
            d();
        }
    }

    public final e c(int levelId, String tag, String subTag, Throwable ex) {
        e record = new e(8, this.b, levelId, tag);
        record.a(subTag);
        record.a(ex);
        return record;
    }

    public final void d() {
        try {
            Log.e("HMSSDK_LogAdaptor", "log happened OOM error.");
        } catch (Throwable th) {
        }
    }

    public d a() {
        return this.c;
    }

    public void a(d printer) {
        this.c = printer;
    }

    /**
     * The floor is inclusive: with floor 4, level 4 passes and level 3 does not.
     */
    public boolean a(int level) {
        return level >= this.a;
    }

    public void a(int level, String tag, String subTag) {
        try {
            if (a(level)) {
                e record = c(level, tag, subTag, null);
                String content = record.c() + record.a();
                this.c.a(content, level, tag, subTag);
            }
        } catch (OutOfMemoryError oom) {
            d();
        }
    }

    /**
     * Skips the level check and always logs at level 4. Unlike the other two methods, it puts a
     * newline between the two record parts.
     */
    public void a(String tag, String subTag) {
        try {
            e record = c(4, tag, subTag, null);
            String content = record.c() + "\n" + record.a();
            this.c.a(content, 4, tag, subTag);
        } catch (OutOfMemoryError oom) {
            d();
        }
    }
}
