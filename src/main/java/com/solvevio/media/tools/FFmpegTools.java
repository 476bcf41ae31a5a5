/*
 * Static bridge to native FFmpeg code: class initialization builds a NativeLibrarySet for five
 * named libraries, isAvailable reports its result, and execute runs a command line natively and
 * returns an int, with cancel as its native counterpart. Both log overloads forward to a logger
 * installed with setLogger and drop messages while none is set.
 */
package com.solvevio.media.tools;

import androidx.annotation.Keep;

import unnamed.FFmpegCallback;
import unnamed.FFmpegLogger;
import unnamed.NativeLibrarySet;

@Keep
public class FFmpegTools {

    private final static NativeLibrarySet mLibraryLoader;
    /**
     * A single static reference with no synchronization, so one logger serves every caller.
     */
    private static FFmpegLogger logger;
    private static FFmpegCallback mFFmpegCallback;

    public static void log(String tag, String message) {
        if (logger != null) {
            logger.logMessage(tag, message);
        }
    }

    public static void log(String description, Throwable throwable) {
        if (logger != null) {
            logger.logError(description, throwable);
        }
    }

    static {
        mLibraryLoader = new NativeLibrarySet("c++_shared", "marsxlog", "ffmpeg", "exo", "ffmetadata");
    }


    public static boolean isAvailable() {
        return mLibraryLoader.isAvailable();
    }

    public static native int execute(String commandLine);

    public static native void cancel();

    public static void setCallback(FFmpegCallback l) {

    }

    public static void setLogger(FFmpegLogger l) {
        logger = l;
    }

    private static void statistics(
            int videoFrameNumber,
            float videoFps,
            float videoQuality,
            long size, int time,
            double bitrate,
            double speed) {


    }
}
