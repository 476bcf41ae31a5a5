/*
 * Decodes an InputStream into a FrameSequence resource for the sources that handles accepts.
 * handles reads the image header with the shared parsers and array pool, then accepts GIFs, and
 * accepts WebPs only if the header marks them animated. Two memory options, both false by default,
 * turn off all animation or just WebP. decode itself does no type check and returns null when
 * FrameSequence cannot parse the stream.
 */
package com.bumptech.glide.integration.framesequence;

import android.support.rastermill.FrameSequence;

import com.bumptech.glide.integration.webp.WebpHeaderParser;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * An InputStream ResourceDecoder that decodes GIFs and WebPs.
 */
public class StreamFrameSequenceDecoder implements ResourceDecoder<InputStream, FrameSequence> {
    public final List<ImageHeaderParser> imageHeaderParsers;
    public final ArrayPool arrayPool;

    public StreamFrameSequenceDecoder(List<ImageHeaderParser> parsers, ArrayPool pool) {
        this.imageHeaderParsers = parsers;
        this.arrayPool = pool;
    }

    /**
     * Memory options only travel with the request's Options and do not enter the cache key; the
     * FALSE default keeps animation enabled.
     */
    public static final Option<Boolean> disableAnimation = Option.memory("com.bumptech.glide.integration.framesequence.StreamFsDecoder.DisableAnimation", Boolean.FALSE);
    public static final Option<Boolean> disableWebp = Option.memory("com.bumptech.glide.integration.framesequence.StreamFsDecoder.DisableWebp", Boolean.FALSE);

    @Override
    public Resource<FrameSequence> decode(InputStream source, int width, int height, Options options) throws IOException {
        // Width and height are ignored, so the whole sequence is decoded at its native size.
        FrameSequence frameSequence = FrameSequence.decodeStream(source);
        if (frameSequence == null)
            return null;
        return new FrameSequenceResource(frameSequence);
    }

    @Override
    public boolean handles(InputStream source, Options options) throws IOException {
        // When animation is disabled, everything is rejected before any header bytes are read.
        if (options.get(disableAnimation))
            return false;

        ImageHeaderParser.ImageType type = ImageHeaderParserUtils.getType(imageHeaderParsers, source, arrayPool);
        if (type == ImageHeaderParser.ImageType.GIF) {
            return true;
        }

        if (!options.get(disableWebp)) {
            if (type == ImageHeaderParser.ImageType.WEBP || type == ImageHeaderParser.ImageType.WEBP_A) {
                // WebpHeaderParser inspects the header separately from the generic parsers to tell
                // animated WebP from still WebP, so a still WebP gets false and is left for
                // another decoder.
                return WebpHeaderParser.isAnimatedWebpType(WebpHeaderParser.getType(source, arrayPool));
            }
        }
        // Reached for every other type, including UNKNOWN, and for any WebP when disableWebp is
        // set.
        return false;
    }
}
