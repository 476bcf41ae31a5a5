package unnamed;

import com.google.android.exoplayer2.video.VideoDecoderOutputBuffer;

/**
 * 关于输出buffer状态的监听
 * Listener for buffer status.
 */
public interface OutputBufferListener {
    /**
     * Called when a decoded video output buffer is ready for use.
     */
    void onOutputBufferReady(VideoDecoderOutputBuffer outputBuffer);
}
