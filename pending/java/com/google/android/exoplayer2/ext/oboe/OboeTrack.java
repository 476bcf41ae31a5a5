/*
 * Drives a native audio engine through an AudioTrack-like API, addressed by the long handle in
 * mEngineHandle. The constructor reads the device's output burst size and sample rate and creates
 * the engine. write copies bytes from a ByteBuffer into the engine, and the play, pause, stop,
 * flush and volume calls forward to native methods, as do the position, latency, timestamp and
 * state queries. A handle of 0 means there is no engine, and most methods then return a fallback
 * value or do nothing. Offload, aux-effect, stereo-volume and stream-callback methods never touch
 * the engine.
 */
package com.google.android.exoplayer2.ext.oboe;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.AudioTimestamp;
import android.media.PlaybackParams;
import android.text.TextUtils;

import androidx.annotation.Keep;

import java.nio.ByteBuffer;
import java.util.concurrent.Executor;

import unnamed.aq9;
import unnamed.eh5;
import unnamed.jy3;
import unnamed.tu8;

@Keep
public final class OboeTrack {
    public static final String TAG = "Oboe-Track";

    /**
     * These are the codes that native_getState may return. With no engine, getState returns -1,
     * which matches none of them.
     */
    public static final int STATE_UNKNOWN = 1;
    public static final int STATE_OPEN = 2;
    public static final int STATE_STARTING = 3;
    public static final int STATE_STARTED = 4;
    public static final int STATE_PAUSING = 5;
    public static final int STATE_PAUSED = 6;
    public static final int STATE_FLUSHING = 7;
    public static final int STATE_FLUSHED = 8;
    public static final int STATE_STOPPING = 9;
    public static final int STATE_STOPPED = 10;
    public static final int STATE_CLOSING = 11;
    public static final int STATE_CLOSED = 12;
    public static final int STATE_DISCONNECTED = 13;
    public static final int STATE_UNINITIALIZED = 0;

    /**
     * Lower bound for the burst size passed to the engine, also used when the device reports no
     * value.
     */
    private static final int kDefaultFramesPerBurst = 1024;
    private static final int kDefaultSampleRate = 48000;

    /**
     * Set only by the constructor and cleared to 0 by release. Every native call receives this
     * value.
     */
    private long mEngineHandle = 0;
    /**
     * Only stored and returned; it is never passed to the engine.
     */
    private PlaybackParams playbackParams;

    public OboeTrack(
        int bufferSizeInFrames,
        int sampleRate,
        int channelCount,
        int contentType,
        int usage,
        int sessionId) {
        // A new object always has a zero handle here, so whether the constructor continues depends
        // on eh5.a(). If it returns false, the track stays without an engine.
        if (mEngineHandle != 0 || !eh5.a()) {
            aq9.c(TAG, "OboeTrack create native engine failed. engine handle: " + mEngineHandle);
            return;
        }

        AudioManager audioMgr = (AudioManager) tu8.d().getSystemService(Context.AUDIO_SERVICE);
        String framesPerBursts = audioMgr.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
        // The device value can raise the burst size but never lower it: "256" gives max(256, 1024)
        // = 1024, "1920" gives 1920, and an empty property gives 1024. Integer.parseInt throws on
        // non-numeric text.
        int defaultFramesPerBurst = !TextUtils.isEmpty(framesPerBursts) ? Math.max(Integer.parseInt(framesPerBursts), kDefaultFramesPerBurst) : kDefaultFramesPerBurst;

        String supportRate = audioMgr.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
        int defaultSampleRate = !TextUtils.isEmpty(supportRate) ? Integer.parseInt(supportRate) : kDefaultSampleRate;
        // A caller rate of 0 or below is replaced by the device rate, for example 0 becomes 48000
        // when the property reads "48000".
        sampleRate = sampleRate <= 0 ? defaultSampleRate : sampleRate;

        // bufferSizeInFrames is only logged here; the engine is sized by the burst value instead.
        aq9.b(TAG, "Hardware support sampleRate: " + defaultSampleRate+" framesPerBursts: "+defaultFramesPerBurst + " frameSizeInBytes: " + bufferSizeInFrames);
        // An unknown content type is sent to the engine as music.
        int _contentType = (contentType == AudioAttributes.CONTENT_TYPE_UNKNOWN) ? AudioAttributes.CONTENT_TYPE_MUSIC : contentType;
        mEngineHandle = native_createEngine(defaultFramesPerBurst, sampleRate, channelCount, _contentType, usage, sessionId);

        // Only a positive handle counts as success. A zero or negative result is reset to 0, so
        // later calls take their no-engine paths.
        if (mEngineHandle > 0) {
            jy3.b(TAG,  "Create oboe engine successfully.");
        } else {
            aq9.b(TAG, "native_createEngine( " +
                "defaultFramesPerBurst: " + defaultFramesPerBurst + ", " +
                "sampleRate: " + sampleRate + ", " +
                "channelCount: " + channelCount + ", " +
                "contentType: " + _contentType + ", " +
                "usage: " + usage + ", " +
                "sessionId: " + sessionId);

            aq9.c(TAG, "Call native_createEngine failed, engine handle: " + mEngineHandle);
            mEngineHandle = 0;
            return;
        }
    }

    public boolean isOffloadedPlayback() {
        return false;
    }

    public void setOffloadEndOfStream() {

    }

    public int setAuxEffectSendLevel(float level) {
        return 0;
    }

    public int attachAuxEffect(int effectId) {
        return 0;
    }

    public int write(ByteBuffer audioData, int sizeInBytes) {
        // Returns -2 when there is no engine, before the buffer is checked.
        if (mEngineHandle == 0 || getState() == STATE_UNINITIALIZED) {
            aq9.c(TAG, "OboeTrack.write() called in invalid state STATE_UNINITIALIZED, engine handle: " + mEngineHandle);
            return -2;
        }

        // Returns -3 for a null buffer, a negative size or a size larger than remaining(); for
        // example 200 bytes requested with 100 remaining fails.
        if (audioData == null || sizeInBytes < 0 || sizeInBytes > audioData.remaining()) {
            aq9.c(TAG, "AudioTrack.write() called with invalid size (" + sizeInBytes + ") value");
            return -3;
        }

        // The offset is read from the caller's buffer before any copy, and the same index is then
        // used in the copy.
        int offset = audioData.position();
        ByteBuffer directData = audioData;
        // native_write needs a direct buffer, so a heap buffer's whole backing array is copied
        // into a new direct buffer on each call. flip sets that copy's position to 0 and its limit
        // to the array length.
        if (!audioData.isDirect()) {
            // need to convert to direct player data；
            byte[] bytes = audioData.array();
            directData = ByteBuffer.allocateDirect(bytes.length).put(bytes);
            directData.flip();
            jy3.h(TAG, "AudioData is not allocated directly.");
        }

        // Returns the number of bytes accepted, or a negative error code from the engine.
        int ret = native_write(mEngineHandle, directData, offset, sizeInBytes);
        // On error the caller's position is left unchanged. Otherwise it advances by ret: offset
        // 0, size 4096 and ret 1024 leave the position at 1024 with 3072 bytes still remaining.
        if (ret < 0) {
            aq9.c(TAG, "AudioTrack.write() write error, return: " + ret);
            return ret;
        }
        // Now update position of source ByteBuffer；
        audioData.position(offset + ret);

        return ret;
    }

    public void registerStreamEventCallback(Executor executor, StreamEventCallback eventCallback) {

    }

    public void unregisterStreamEventCallback(StreamEventCallback eventCallback) {

    }

    public void setOffloadDelayPadding(int delayInFrames, int paddingInFrames) {

    }

    /**
     * With no engine, getState returns -1 rather than 0, so no exception is thrown and the handle
     * check returns instead. pause and stop behave the same way.
     */
    public void play() throws IllegalStateException {
        jy3.b(TAG, "Oboe Track play.");
        if (getState() == STATE_UNINITIALIZED) {
            throw new IllegalStateException("play() called on uninitialized OboeTrack.");
        }

        if (mEngineHandle == 0) {
            return;
        }

        native_play(mEngineHandle);
    }

    public void pause() throws IllegalStateException {
        if (getState() == STATE_UNINITIALIZED) {
            throw new IllegalStateException("pause() called on uninitialized OboeTrack.");
        }

        if (mEngineHandle == 0) {
            return;
        }
        native_pause(mEngineHandle);
        jy3.b(TAG, "Oboe Track pause.");
    }

    public void stop() throws IllegalStateException {
        if (getState() == STATE_UNINITIALIZED) {
            throw new IllegalStateException("stop() called on uninitialized OboeTrack.");
        }
        if (mEngineHandle == 0) {
            return;
        }
        native_stop(mEngineHandle);
        jy3.b(TAG, "Oboe Track stop.");
    }

    /**
     * Repeated calls are harmless: after the first, the handle is 0 and the method returns
     * immediately.
     */
    public void release() {
        if (mEngineHandle == 0) {
            return;
        }

        native_deleteEngine(mEngineHandle);
        mEngineHandle = 0;
        jy3.b(TAG, "Release oboe engine.");
    }

    /**
     * Unlike play, pause and stop, flush only logs in the uninitialized state instead of throwing.
     */
    public void flush() {
        if (getState() == STATE_UNINITIALIZED) {
            jy3.c(TAG, "flush() called on uninitialized OboeTrack.");
            return;
        }
        if (mEngineHandle == 0) {
            return;
        }

        native_flush(mEngineHandle);
        jy3.b(TAG, "Oboe Track flush.");
    }

    /**
     * Does nothing; only setVolume's single gain reaches the engine.
     */
    public void setStereoVolume(float leftGain, float rightGain) {
    }

    public void setVolume(float gain) {
        if (mEngineHandle == 0) {
            return;
        }

        native_setVolume(mEngineHandle, gain);
        jy3.b(TAG, "Oboe Track set volume: " + gain);
    }

    public void setPlaybackParams(PlaybackParams params) {
        playbackParams = params;
    }

    public PlaybackParams getPlaybackParams() {
        return playbackParams;
    }

    /**
     * Without an engine this returns the fixed 48000, not the rate read from the device.
     */
    public int getSampleRate() {
        if (mEngineHandle == 0) {
            return kDefaultSampleRate;
        }
        final int sampleRate = native_getSampleRate(mEngineHandle);
        jy3.b(TAG, "Get sample rate: " + sampleRate);
        return sampleRate;
    }

    /**
     * Returns the engine's frames-written counter, or 0 without an engine.
     */
    public long getPlaybackHeadPosition() {
        if (mEngineHandle == 0) {
            return 0;
        }

        return native_getFramesWritten(mEngineHandle);
    }

    public int getLatency() {
        if (mEngineHandle == 0) {
            return 0;
        }

        // The double latency is truncated, for example 23.7 becomes 23.
        return (int)native_getLatency(mEngineHandle);
    }

    /**
     * Unlike the other getters, this throws when there is no engine. The native call fills slot 0
     * with the frame position and slot 1 with the nano time. A nonzero status returns false and
     * leaves the timestamp untouched.
     */
    public boolean getTimestamp(AudioTimestamp timestamp) {
        if (timestamp == null || mEngineHandle == 0) {
            throw new IllegalArgumentException();
        }

        long[] timestampArray = new long[2];
        int status = native_getTimestamp(mEngineHandle, timestampArray);
        if (status != 0) {
            return false;
        }
        timestamp.framePosition = timestampArray[0];
        timestamp.nanoTime = timestampArray[1];

       return true;
    }

    public int getSessionId() {
        if (mEngineHandle == 0) {
            return -1;
        }
        return native_getSessionId(mEngineHandle);
    }

    /**
     * Returns -1 without an engine, which differs from STATE_UNINITIALIZED (0).
     */
    public int getState() {
        if (mEngineHandle == 0) {
            return -1;
        }

        return native_getState(mEngineHandle);
    }

    /**
     * Has no members; the register and unregister methods accept it and ignore it.
     */
    public static abstract class StreamEventCallback {
    }

    /**
     * Returns the handle that every other native method below takes as its first argument.
     */
    private native long native_createEngine(int framesPerBurst, int sampleRate, int channelCount, int contentType, int usage, int sessionId);

    private native void native_deleteEngine(long handle);

    private native int native_write(long handle, ByteBuffer bb, int offsetInBytes, int sizeInBytes);

    private native void native_play(long handle);

    private native void native_pause(long handle);

    private native void native_stop(long handle);

    private native void native_flush(long handle);

    private native void native_setVolume(long handle, float gain);

    private native long native_getFramesWritten(long handle);

    private native double native_getLatency(long handle);

    private native int native_getTimestamp(long handle, long[] timestamp);

    private native int native_getState(long handle);

    private native int native_getSessionId(long handle);

    private native int native_getSampleRate(long handle);
}
