package unnamed

/**
 * A post shared by its ids alone, without a media item.
 */
abstract class SimplePostShareParam(val pid: Long, val tid: Long) : ShareParam("post")
