package unnamed;

/**
 * Stands for whoever asked for a video download (a preload or a playback source); it is carried
 * along with the request through the cache and the HTTP source.
 */
public interface RequestListener {
}
