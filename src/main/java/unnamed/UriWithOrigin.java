/*
 * Pairs a Uri with a VideoUrlInfo origin, both fixed at construction, and toString prints them
 * after uri= and origin= labels.
 */
package unnamed;

import android.net.Uri;

public class UriWithOrigin {
    public final VideoUrlInfo origin;
    public final Uri uri;

    public UriWithOrigin(Uri uri, VideoUrlInfo origin) {
        this.uri = uri;
        this.origin = origin;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public String toString() {
        return "uri=" + uri + " origin=" + origin;
    }
}
