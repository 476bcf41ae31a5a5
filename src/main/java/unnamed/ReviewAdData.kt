package unnamed

/**
 * An ad row inside a review list.
 */
class ReviewAdData
