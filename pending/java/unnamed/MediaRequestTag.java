package unnamed;

import android.net.Uri;

/**
 * Tag of a video media source: the address actually played (possibly switched to https) and the
 * request it came from.
 */
public final class MediaRequestTag {
    public final Uri uri;
    public final VideoRequest request;

    public MediaRequestTag(Uri uri, VideoRequest request) {
        this.uri = uri;
        this.request = request;
    }
}
