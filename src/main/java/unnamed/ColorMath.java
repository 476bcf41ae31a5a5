/*
 * Does color math on packed ARGB ints through android.graphics.Color: sRGB to CIE XYZ and back
 * with XYZ scaled to 0..100, linear blending of two colors, alpha compositing of a foreground over
 * a background, and luminance. luminance gets its scratch array from getXyzBuffer, which keeps one
 * three-element array per thread in xyzBuffer, so only a thread's first call allocates; any caller
 * holding that array sees it overwritten by the next luminance call on the same thread.
 */
package unnamed;

import android.graphics.Color;

/**
 * 颜色工具类，支持 RGB/XYZ 转换、混合合成、亮度计算等。
 */
public final class ColorMath {
    public static final ThreadLocal<double[]> xyzBuffer = new ThreadLocal<double[]>();

    public static void rgbToXyz(int r, int g, int b, double[] outXyz) {
        if (outXyz.length != 3) {
            throw new IllegalArgumentException("outXyz must have a length of 3.");
        }
        final double sr = r / 255.0;
        final double sg = g / 255.0;
        final double sb = b / 255.0;
        // Undoes the sRGB transfer curve: a linear segment below 0.04045, a power of 2.4 above it.
        final double rr = sr < 0.04045 ? sr / 12.92 : Math.pow((sr + 0.055) / 1.055, 2.4);
        final double rg = sg < 0.04045 ? sg / 12.92 : Math.pow((sg + 0.055) / 1.055, 2.4);
        final double rb = sb < 0.04045 ? sb / 12.92 : Math.pow((sb + 0.055) / 1.055, 2.4);
        final double x = (rr * 0.4124) + (rg * 0.3576) + (rb * 0.1805);
        final double y = (rr * 0.2126) + (rg * 0.7152) + (rb * 0.0722);
        final double z = (rr * 0.0193) + (rg * 0.1192) + (rb * 0.9505);
        // Scaled by 100, so white (255,255,255) gives Y close to 100, since the Y weights sum to
        // 1.0.
        outXyz[0] = x * 100;
        outXyz[1] = y * 100;
        outXyz[2] = z * 100;
    }

    public static int xyzToRgb(final double x, final double y, double z) {
        double r = ((x * 3.2406) + (y * -1.5372) + (z * -0.4986)) / 100;
        double g = ((x * -0.9689) + (y * 1.8758) + (z * 0.0415)) / 100;
        double b = ((x * 0.0557) + (y * -0.2040) + (z * 1.0570)) / 100;
        // Reapplies the sRGB curve; out-of-gamut XYZ can yield values below 0 or above 1, which
        // clamp later pins to 0..255 after rounding.
        r = r > 0.0031308 ? (1.055 * Math.pow(r, 1 / 2.4)) - 0.055 : 12.92 * r;
        g = g > 0.0031308 ? (1.055 * Math.pow(g, 1 / 2.4)) - 0.055 : 12.92 * g;
        b = b > 0.0031308 ? (1.055 * Math.pow(b, 1 / 2.4)) - 0.055 : 12.92 * b;
        return Color.rgb(
            clamp((int) Math.round(r * 255), 0, 255), clamp((int) Math.round(g * 255), 0, 255),
            clamp((int) Math.round(b * 255), 0, 255));
    }

    public static int blendColors(int color1, int color2, float ratio) {
        // ratio 0 returns color1 and ratio 1 returns color2; mixing channel 0 and 255 at 0.5 gives
        // 127.5, truncated to 127 by the int casts.
        final float inverseRatio = 1f - ratio;
        final float a = (Color.alpha(color1) * inverseRatio) + (Color.alpha(color2) * ratio);
        final float r = (Color.red(color1) * inverseRatio) + (Color.red(color2) * ratio);
        final float g = (Color.green(color1) * inverseRatio) + (Color.green(color2) * ratio);
        final float b = (Color.blue(color1) * inverseRatio) + (Color.blue(color2) * ratio);
        return Color.argb((int) a, (int) r, (int) g, (int) b);
    }

    public static double luminance(int color) {
        final double[] result = getXyzBuffer();
        colorToXyz(color, result);
        // Y divided by 100 gives 0 for black and close to 1.0 for white.
        return result[1] / 100;
    }

    public static void colorToXyz(int color, double[] outXyz) {
        rgbToXyz(Color.red(color), Color.green(color), Color.blue(color), outXyz);
    }

    public static int screenChannel(int fg, int bg) {
        // Screen formula on 0..255 values, e.g. 128 and 128 give 255 - 16129/255 = 255 - 63 = 192;
        // if either input is 255 the result is 255.
        return 255 - (((255 - fg) * (255 - bg)) / 255);
    }

    public static int compositeColors(int foreground, int background) {
        final int bgAlpha = Color.alpha(background);
        final int fgAlpha = Color.alpha(foreground);
        final int a = screenChannel(fgAlpha, bgAlpha);

        final int r = compositeChannel(Color.red(foreground), fgAlpha, Color.red(background), bgAlpha, a);
        final int g = compositeChannel(Color.green(foreground), fgAlpha, Color.green(background), bgAlpha, a);
        final int b = compositeChannel(Color.blue(foreground), fgAlpha, Color.blue(background), bgAlpha, a);
        return Color.argb(a, r, g, b);
    }

    public static int compositeChannel(int fg, int fgA, int bg, int bgA, int a) {
        // a is 0 only when both alphas are 0; returning early avoids dividing by zero.
        if (a == 0) {
            return 0;
        }
        // Foreground weighted by its alpha, background by its alpha times the foreground's
        // remaining transparency, divided by the result alpha. With an opaque foreground (fgA 255)
        // this reduces to fg.
        return ((255 * fg * fgA) + (bg * bgA * (255 - fgA))) / (a * 255);
    }

    public static int clamp(int value, int min, int max) {
        if (value < min) return min;
        return Math.min(value, max);
    }

    public static double[] getXyzBuffer() {
        double[] result = xyzBuffer.get();
        if (result == null) {
            result = new double[3];
            xyzBuffer.set(result);
        }
        return result;
    }

    public static int withAlpha(int color, int alpha) {
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
        // Keeps the low 24 RGB bits and replaces the top byte with alpha.
        return (color & 0x00ffffff) | (alpha << 24);
    }
}
