/*
 * Loads gles_helper through ReLinker on class initialization and exposes its native glReadPixels
 * entry point.
 */
package com.solvevio.media.recoder.gles;

import com.getkeepsafe.relinker.ReLinker;
import unnamed.AppContext;

public class JNIHelper {
   static {
       ReLinker.loadLibrary(AppContext.get().getApplicationContext(), "gles_helper");
    }

    public native static void glReadPixels(int x, int y, int width, int height, int format, int type);
}
