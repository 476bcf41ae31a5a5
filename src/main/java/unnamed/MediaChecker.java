/*
 * Samples the first 4096 bytes of a video stream, hashes them with MD5 and checks the hex digest
 * against a process-wide map to catch identical content arriving under a different unique key.
 * Callers construct one per source, store the response headers so CRC info is present, then pass
 * each read chunk to update in stream order. A repeat under another key throws a suspect exception
 * built from both sources. Sampling stops on the first non-contiguous read or once the buffer
 * fills.
 */
package unnamed;

import android.text.TextUtils;

import com.google.android.exoplayer2.ext.okhttp.checker.VideoSourceSuspectException;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Headers;

public class MediaChecker {

    /**
     * Shared by all instances; maps a hex digest to the source recorded with it.
     */
    public static final ConcurrentHashMap<String, VideoSampleInfo> checkedVideos = new ConcurrentHashMap<>();

    public VideoUrlInfo videoInfo;
    public byte[] buffer = new byte[4096];
    public boolean finished;
    /**
     * Bytes copied so far, which is also the read position the next chunk must start at.
     */
    public long checkedBytes;

    public MediaChecker(VideoUrlInfo videoSource) {
        this.videoInfo = videoSource;
        boolean isStrategyEnable = videoSource.isVerified();
        // Unverified sources start finished, so update never samples them.
        this.finished = !isStrategyEnable;
        if (!isStrategyEnable) {
            Logger.debug("MediaChecker", "isStrategyEnable = false");
        }
    }

    /**
     * Translate src bytes to hex-string
     *
     * @param src the src bytes
     * @return the return hex-string
     */
    public static String toHex(byte[] src) {
        char[] hs = "0123456789abcdef".toCharArray();
        char[] hv = new char[src.length * 2];
        int c = 0;
        // Example: byte -91 masks to 165, giving nibbles 10 and 5 and the text a5.
        for (byte b : src) {
            int bi = b & 0xff;
            hv[c++] = hs[bi >>> 4];
            hv[c++] = hs[bi & 0xf];
        }
        return new String(hv);
    }

    public void checkVideo(String md5) throws IOException {
        // Without stored CRC info the check is skipped, so storeHeaders has to run before the
        // buffer fills.
        if (videoInfo == null || TextUtils.isEmpty(videoInfo.getCrcInfo())) {
            return;
        }

        DebugLogUtil.log("MediaChecker", videoInfo.getUrl().toString() + "   " + md5);

        verifyRepeat(videoInfo, md5);
    }

    public final void verifyRepeat(VideoUrlInfo currentVideoInfo, String md5) throws IOException {
        if (TextUtils.isEmpty(md5)) {
            return;
        }

        VideoSampleInfo previousVideoSample = checkedVideos.get(md5);
        // The first source seen with a digest is recorded and passes.
        if (previousVideoSample == null) {
            checkedVideos.put(md5, new VideoSampleInfo(currentVideoInfo));
            return;
        }

        if (!TextUtils.equals(previousVideoSample.info.getUniqueKey(), currentVideoInfo.getUniqueKey())) {
            // The entry is dropped, so the next source with this digest is recorded afresh rather
            // than compared.
            checkedVideos.remove(md5);

            Logger.info("MediaChecker", "detect suspect repeat video try open https change video source"
                    + "\n" + " md5 = " + md5
                    + "\n" + " currentVideoInfo = " + currentVideoInfo.toString());

            throw createSuspectException(previousVideoSample.info, md5);
        }

        Logger.info("MediaChecker", "md5 = " + md5
                + "\n" + " currentVideoInfo = " + currentVideoInfo.toString());
    }

    public String md5(int length) {
        try {
            java.security.MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            // Digests the whole 4096-byte buffer.
            return toHex(digest.digest(buffer));
        } catch (Exception e) {
            Logger.error(e);
        }
        return null;
    }

    public IOException createSuspectException(VideoUrlInfo previousVideoInfo, String md5) {
        return new VideoSourceSuspectException(videoInfo, previousVideoInfo, md5);
    }

    public boolean isHttpsDisabled() {
        return !videoInfo.isForceHttps();
    }

    public void update(byte[] chunk, int offset, int length, long readPos) throws IOException {
        // Only sources without forced HTTPS are sampled.
        if (!isHttpsDisabled() || finished) {
            return;
        }

        if (readPos != checkedBytes) {
            finished = true;
            return;
        }

        // Example: chunks of 3000 then 2000 bytes at positions 0 and 3000 copy 3000, then 1096
        // more, reaching 4096 and triggering the check; the extra bytes are ignored.
        int remain = (int) (4096L - this.checkedBytes);
        int bytesToCheck = Math.min(length, remain);
        if (remain > 0) {
            System.arraycopy(chunk, offset, buffer, (int) this.checkedBytes, bytesToCheck);
            this.checkedBytes += bytesToCheck;
        }
        if (checkedBytes == 4096L) {
            finished = true;
            checkVideo(md5(4096));
        }
    }

    public void storeHeaders(Headers headers) {
        videoInfo.setCrcInfo(headers.get("x-oss-hash-crc64ecma"));
        videoInfo.setHeadersInfo(headers.toString());
    }

    public static class VideoSampleInfo {
        public String url;
        public String uniqueKey;
        public VideoUrlInfo info;

        public VideoSampleInfo(VideoUrlInfo info) {
            this.url = info.getUrl();
            this.uniqueKey = info.getUniqueKey();
            this.info = info;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            VideoSampleInfo sampleInfo = (VideoSampleInfo) o;
            return TextUtils.equals(uniqueKey, sampleInfo.uniqueKey);
        }

        @Override
        public int hashCode() {
            return uniqueKey.hashCode();
        }

        @Override
        public String toString() {
            return "VideoSampleInfo{" +
                    "url='" + url + '\'' +
                    ", uniqueKey='" + uniqueKey + '\'' +
                    ", info=" + info +
                    '}';
        }
    }
}
