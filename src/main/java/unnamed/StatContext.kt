package unnamed

/**
 * Where a stat event happened: the page that sends it. Pages that know their name hand one out
 * through [StatContextOwner].
 */
class StatContext(val page: String?)
