package unnamed

/**
 * One row of the debug banner list: the name of the ad size it shows.
 */
class BannerItem(val sizeName: String)
