// Stand-in for Matisse's Item (not served by Maven): one picked media file as the content resolver describes it.
package com.zhihu.matisse.internal.entity

import android.net.Uri

class Item(
    val id: Long,
    val uri: Uri,
    val mimeType: String,
    val size: Long,
    val duration: Long,
    /** File path of the media, empty when the provider gives none. */
    val data: String,
    val width: Int,
    val height: Int
)
