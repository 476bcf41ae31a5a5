/*
 * Declares a single factory method that takes a Handler and several listener callbacks and returns
 * an array built from them.
 */
package unnamed;

import android.os.Handler;

public interface RendererFactory {

    // 创建渲染器
    com.google.android.exoplayer2.q[] createRenderers(Handler handler,
                        VideoListener videoListener,
                        com.google.android.exoplayer2.audio.a audioListener,
                        TextListener textListener,
                        MetadataListener metadataListener);

}
