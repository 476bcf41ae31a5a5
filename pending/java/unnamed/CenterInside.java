/*
 * Bitmap transformation that scales an image to fit inside the requested size by delegating to a
 * shared helper, with its cache identity fixed by a constant byte string.
 */
package unnamed;

import android.graphics.Bitmap;

import java.security.MessageDigest;

public class CenterInside extends ImageTransform {

    public static final byte[] ID_BYTES =
            "com.bumptech.glide.load.resource.bitmap.CenterInside".getBytes(CacheKey.CHARSET);

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override
    public Bitmap transform(BitmapReusePool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return BitmapTransformUtils.centerInside(pool, toTransform, outWidth, outHeight);
    }

    /**
     * All instances are equal and share one constant hash, which matches the digest holding no
     * per-instance state.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof CenterInside;
    }

    @Override
    public int hashCode() {
        return -670243078;
    }
}
