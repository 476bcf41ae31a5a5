package com.bumptech.glide.integration.framesequence;

import android.content.Context;
import android.support.rastermill.FrameSequence;
import android.support.rastermill.FrameSequenceDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

import java.io.InputStream;
import java.nio.ByteBuffer;

import unnamed.ArrayPool;
import unnamed.BitmapPool;
import unnamed.FrameSequenceDrawableDecoder;
import unnamed.FrameSequenceDrawableTranscoder;
import unnamed.GlideModule;

/**
 * Module that enables GIF/WebP animation support.
 */
@Deprecated
public class FsGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Nothing to do.
    }

    /**
     * Both FrameSequenceDrawable decoders wrap the same decoder instances that are registered for
     * FrameSequence, so each source type is parsed by one object whichever target is asked for.
     */
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        BitmapPool bitmapPool = glide.getBitmapPool();
        ArrayPool arrayPool = glide.getArrayPool();

        // The parser list is read once here, so header parsers added to the registry later are not
        // seen by these decoders.
        ByteBufferFrameSequenceDecoder byteBufferFrameSequenceDecoder = new ByteBufferFrameSequenceDecoder(registry.getImageHeaderParsers());
        StreamFrameSequenceDecoder streamFrameSequenceDecoder = new StreamFrameSequenceDecoder(registry.getImageHeaderParsers(), arrayPool);

        // Appended decoders are tried after those already registered, so this module only handles
        // sources that earlier decoders turn down.
        registry
            .p(ByteBuffer.class, FrameSequence.class, byteBufferFrameSequenceDecoder)
            .p(InputStream.class, FrameSequence.class, streamFrameSequenceDecoder)

            .p(ByteBuffer.class, FrameSequenceDrawable.class, new FrameSequenceDrawableDecoder<ByteBuffer>(bitmapPool, byteBufferFrameSequenceDecoder))
            .p(InputStream.class, FrameSequenceDrawable.class, new FrameSequenceDrawableDecoder<InputStream>(bitmapPool, streamFrameSequenceDecoder))

            .register(FrameSequence.class, FrameSequenceDrawable.class, new FrameSequenceDrawableTranscoder(bitmapPool));
    }
}
