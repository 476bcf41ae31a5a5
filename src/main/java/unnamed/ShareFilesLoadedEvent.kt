package unnamed

/**
 * Posted on the event bus when the files shared into the app have been copied.
 */
class ShareFilesLoadedEvent
