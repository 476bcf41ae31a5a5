/*
 * Forwards both printing calls to another d stored in field a, so printers can be chained. When no
 * next printer is set, each call does nothing.
 */
package com.huawei.hms.base.log;

import android.content.Context;

import unnamed.LogConfig;

/**
 * Printer that hands every call on to the next printer, if one is set.
 */
public class a implements d {
    public d a;

    /**
     * The config argument is ignored. The next printer is set only through a(d).
     */
    public a(LogConfig config) {
    }

    @Override
    public void a(Context context, String processName) {
        // Reads the field once into a local, so the null check and the call use the same object.
        d logPrinter = this.a;
        if (logPrinter != null) {
            logPrinter.a(context, processName);
        }
    }

    @Override
    public void a(d logPrinter) {
        this.a = logPrinter;
    }

    @Override
    public void a(String content, int logLevel, String categoryTag, String brief) {
        d logPrinter = this.a;
        if (logPrinter != null) {
            logPrinter.a(content, logLevel, categoryTag, brief);
        }
    }
}
