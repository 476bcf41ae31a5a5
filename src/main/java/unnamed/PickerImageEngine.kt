package unnamed

import com.zhihu.matisse.engine.ImageEngine

/**
 * The image engine handed to the media picker; the picker draws its own thumbnails, so there is
 * nothing to load here.
 */
class PickerImageEngine : ImageEngine
