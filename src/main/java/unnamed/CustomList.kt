package unnamed

/**
 * The list ListUtils builds when FeatureFlags asks for the app's own list type.
 */
class CustomList<T> : ArrayList<T>()
