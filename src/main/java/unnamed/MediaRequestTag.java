package unnamed;

import android.net.Uri;

/**
 * Tag of a video media source: the address actually played (possibly switched to https) and the
 * request it came from.
 */
public final class MediaRequestTag {
    public final Uri uri;
    public final VideoUrlInfo request;

    public MediaRequestTag(Uri uri, VideoUrlInfo request) {
        this.uri = uri;
        this.request = request;
    }
}
