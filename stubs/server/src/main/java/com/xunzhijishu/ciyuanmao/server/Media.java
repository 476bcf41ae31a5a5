// Stand-in for the app's own server: the media work it does itself (small generated PNGs for the seed,
// the size of an uploaded picture, the digests that OSS answers with).
package com.xunzhijishu.ciyuanmao.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Media {
    private static final long[] CRC64_TABLE = new long[256];

    static {
        // CRC-64/ECMA-182 as OSS reports it (x-oss-hash-crc64ecma): reflected, init and xor-out all ones.
        for (int i = 0; i < 256; i++) {
            long crc = i;
            for (int k = 0; k < 8; k++) crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xC96C5795D7870F42L : crc >>> 1;
            CRC64_TABLE[i] = crc;
        }
    }

    private Media() {
    }

    /**
     * A w x h PNG: a diagonal blend from color to a lighter shade with a lighter disc in the middle,
     * so that each seed picture is told apart by its color.
     */
    static byte[] png(int w, int h, int rgb) {
        int r0 = (rgb >> 16) & 0xff, g0 = (rgb >> 8) & 0xff, b0 = rgb & 0xff;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        double cx = w / 2.0, cy = h / 2.0, radius = Math.min(w, h) / 4.0;
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                double t = (x + y) / (double) (w + h);
                boolean disc = (x - cx) * (x - cx) + (y - cy) * (y - cy) < radius * radius;
                double light = disc ? 0.6 : t * 0.35;
                raw.write(mix(r0, light));
                raw.write(mix(g0, light));
                raw.write(mix(b0, light));
            }
        }
        try {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            int32(ihdr, w);
            int32(ihdr, h);
            ihdr.write(new byte[] {8, 2, 0, 0, 0});
            chunk(png, "IHDR", ihdr.toByteArray());
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
                raw.writeTo(z);
            }
            chunk(png, "IDAT", idat.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int mix(int c, double light) {
        return (int) Math.round(c + (255 - c) * light);
    }

    private static void int32(OutputStream out, int v) throws IOException {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        int32(png, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        png.write(t);
        png.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int32(png, (int) crc.getValue());
    }

    /** Width and height of a PNG, GIF or JPEG, or {0, 0}. */
    static int[] size(byte[] d) {
        if (d.length > 24 && (d[0] & 0xff) == 0x89 && d[1] == 'P') {
            return new int[] {be32(d, 16), be32(d, 20)};
        }
        if (d.length > 10 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') {
            return new int[] {(d[6] & 0xff) | (d[7] & 0xff) << 8, (d[8] & 0xff) | (d[9] & 0xff) << 8};
        }
        if (d.length > 4 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8) {
            int i = 2;
            while (i + 9 < d.length) {
                if ((d[i] & 0xff) != 0xff) {
                    i++;
                    continue;
                }
                int marker = d[i + 1] & 0xff;
                int len = (d[i + 2] & 0xff) << 8 | (d[i + 3] & 0xff);
                if (marker >= 0xc0 && marker <= 0xcf && marker != 0xc4 && marker != 0xc8 && marker != 0xcc) {
                    int h = (d[i + 5] & 0xff) << 8 | (d[i + 6] & 0xff);
                    int w = (d[i + 7] & 0xff) << 8 | (d[i + 8] & 0xff);
                    return new int[] {w, h};
                }
                i += 2 + len;
            }
        }
        return new int[] {0, 0};
    }

    private static int be32(byte[] d, int at) {
        return (d[at] & 0xff) << 24 | (d[at + 1] & 0xff) << 16 | (d[at + 2] & 0xff) << 8 | (d[at + 3] & 0xff);
    }

    static long crc64(byte[] data) {
        long crc = ~0L;
        for (byte b : data) crc = CRC64_TABLE[(int) ((crc ^ b) & 0xff)] ^ (crc >>> 8);
        return ~crc;
    }

    static String hex(String algorithm, byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String sha256(String text) {
        return hex("SHA-256", text.getBytes(StandardCharsets.UTF_8));
    }

    static String mimeOf(String fmt) {
        switch (fmt == null ? "" : fmt.toLowerCase()) {
            case "png": return "image/png";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            case "jpg":
            case "jpeg": return "image/jpeg";
            case "mp4": return "video/mp4";
            default: return "application/octet-stream";
        }
    }
}
