/*
 * Wires animated GIF and WebP decoding into Glide's registry. It builds one FrameSequence decoder
 * per source type (ByteBuffer and InputStream) and appends each one twice: on its own for
 * FrameSequence output, and wrapped in a decoder for FrameSequenceDrawable output. It also
 * registers a transcoder from FrameSequence to FrameSequenceDrawable. No builder options are
 * changed.
 */
package com.bumptech.glide.integration.framesequence;

import android.content.Context;
import android.support.rastermill.FrameSequence;
import android.support.rastermill.FrameSequenceDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Module that enables GIF/WebP animation support.
 */
@Deprecated
public class FsGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Nothing to do.
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // The bitmap pool goes to both drawable decoders and the transcoder, and the array pool
        // goes to the stream decoder, so all of them draw on Glide's own pools.
        BitmapPool bitmapPool = glide.getBitmapPool();
        ArrayPool arrayPool = glide.getArrayPool();

        // Each frame-sequence decoder is built once and reused below, so the same instance serves
        // both its FrameSequence registration and the drawable decoder for that source type.
        ByteBufferFrameSequenceDecoder byteBufferFrameSequenceDecoder = new ByteBufferFrameSequenceDecoder(registry.getImageHeaderParsers());
        StreamFrameSequenceDecoder streamFrameSequenceDecoder = new StreamFrameSequenceDecoder(registry.getImageHeaderParsers(), arrayPool);

        // append puts each decoder after any already registered for the same source and resource
        // pair, so those earlier decoders get the first chance.
        registry
            .append(ByteBuffer.class, FrameSequence.class, byteBufferFrameSequenceDecoder)
            .append(InputStream.class, FrameSequence.class, streamFrameSequenceDecoder)

            .append(ByteBuffer.class, FrameSequenceDrawable.class, new FrameSequenceDrawableDecoder<ByteBuffer>(bitmapPool, byteBufferFrameSequenceDecoder))
            .append(InputStream.class, FrameSequenceDrawable.class, new FrameSequenceDrawableDecoder<InputStream>(bitmapPool, streamFrameSequenceDecoder))

            .register(FrameSequence.class, FrameSequenceDrawable.class, new FrameSequenceDrawableTranscoder(bitmapPool));
    }
}
