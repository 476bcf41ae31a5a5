/*
 * Native audio processor whose library, soundeffect, is loaded when the class initializes;
 * putSamples feeds a buffer with speed and pitch values and receiveSamples reads output into
 * another buffer.
 */
package com.solvevio.media.tools;

import androidx.annotation.Keep;

import java.nio.ByteBuffer;

import com.getkeepsafe.relinker.ReLinker;
import unnamed.AppContext;

public class SoundEffect {
    static {
        ReLinker.loadLibrary(AppContext.get(), "soundeffect");
    }

    public native void initialize();

    public native void putSamples(ByteBuffer inBuf, float speed, float pitch,
                                  int channel, int chMask, int sampleRate, int numSamples);

    public native int receiveSamples(ByteBuffer outBuf, int maxSamples, int channel, int chMask);

    public native void release();

    @Keep
    private long mNativeHandler;
}
