/*
 * Carries one reference to the video being fetched, set once by the constructor and never changed.
 */
package unnamed;

/**
 * What a media data source is fetching for: the video it belongs to (null for none).
 */
public final class RequestContext {
    public final VideoUrlInfo request;

    public RequestContext(VideoUrlInfo request) {
        this.request = request;
    }
}
