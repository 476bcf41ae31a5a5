package com.garnenix.us.maga.ui.message.model

/**
 * An uploaded chat picture: its kind (mType, one of the TYPE_ values), the host that serves it
 * and its path there.
 */
class FileInfo(val mType: Int, val mHost: String, val mPath: String) {

    companion object {
        const val TYPE_IMAGE = 0
        const val TYPE_GIF = 1
        const val TYPE_VIDEO = 2
    }
}
