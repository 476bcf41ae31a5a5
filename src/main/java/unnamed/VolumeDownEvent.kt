package unnamed

/**
 * Posted when the volume-down key was pressed; the home tab may then show its player-settings
 * hint.
 */
class VolumeDownEvent
