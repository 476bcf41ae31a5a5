package unnamed;

/**
 * A handle on background work that was started; VideoPreloadCache keeps none for its preloads.
 */
public interface TaskHandle {
}
