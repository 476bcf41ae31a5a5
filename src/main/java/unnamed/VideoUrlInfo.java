/*
 * Describes a video source by URL, length, seekability, headers and CRC info, rewriting http to
 * https on each read when forceHttps is set. The unique key defaults to the encoded path of that
 * rewritten URL and is what repeat checks compare.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

public class VideoUrlInfo {
    public String url;
    public long length;
    public boolean seekable;
    public String uniqueKey;
    public String headersInfo;
    public String crcInfo;
    public final boolean forceHttps;
    public boolean verified = false;

    public VideoUrlInfo(boolean forceHttps) {
        this.forceHttps = forceHttps;
    }

    public String getCrcInfo() {
        return crcInfo;
    }

    public long getLength() {
        return length;
    }

    public String getUniqueKey() {
        if (TextUtils.isEmpty(uniqueKey)) {
            uniqueKey = Uri.parse(getUrl()).getEncodedPath();
        }
        return uniqueKey;
    }

    public String getUrl() {
        return applyForceHttps(url);
    }

    public boolean isForceHttps() {
        return forceHttps;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof VideoUrlInfo)) {
            return false;
        }
        VideoUrlInfo objectContentMeta = (VideoUrlInfo) obj;

        // Only a seekable argument can be equal; then both the unique key and the rewritten URL
        // must match.
        if (!objectContentMeta.isSeekable()) {
            return false;
        }
        return TextUtils.equals(getUniqueKey(), objectContentMeta.getUniqueKey())
                && TextUtils.equals(getUrl(), objectContentMeta.getUrl());
    }

    public boolean isSeekable() {
        return seekable;
    }

    public boolean isVerified() {
        return verified;
    }

    public final String applyForceHttps(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (forceHttps && url.startsWith("http://")) {
                url = url.replace("http://", "https://");
            }
            return url;
        }
        return url;
    }

    public void setCrcInfo(String crcInfo) {
        this.crcInfo = crcInfo;
    }

    public void setHeadersInfo(String headersInfo) {
        this.headersInfo = headersInfo;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    @Override
    public String toString() {
        return "VideoUrlInfo{" +
                ", url='" + url + '\'' +
                ", uniqueKey='" + uniqueKey + '\'' +
                ", headersInfo='" + headersInfo + '\'' +
                ", crcInfo='" + crcInfo + '\'' +
                ", forceHttps=" + forceHttps +
                '}';
    }
}
