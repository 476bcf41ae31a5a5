package unnamed

import com.garnenix.us.maga.api.entity.Review

/**
 * The "show more replies" row under review; it is also posted on the bus once all replies of
 * review are shown, so the screen can drop the row.
 */
class ExpandSubreviewData(var review: Review)
