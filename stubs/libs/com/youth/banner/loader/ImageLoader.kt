// Stand-in for youth Banner 1.x's ImageLoader (not served by Maven): makes the ImageView of a banner page and shows one image path in it.
package com.youth.banner.loader

import android.content.Context
import android.widget.ImageView

abstract class ImageLoader {
    abstract fun displayImage(context: Context?, path: Any?, imageView: ImageView?)

    open fun createImageView(context: Context): ImageView = ImageView(context)
}
