// Stand-in for Matisse's MimeType (not served by Maven): the media types the picker may offer.
package com.zhihu.matisse

/**
 * Media types matched by MIME prefix; unlike Matisse's MimeType, this stub keeps no file
 * extensions per type.
 */
enum class MimeType(val mimeTypeName: String) {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/x-ms-bmp"),
    WEBP("image/webp"),
    MPEG("video/mpeg"),
    MP4("video/mp4"),
    QUICKTIME("video/quicktime"),
    THREEGPP("video/3gpp"),
    THREEGPP2("video/3gpp2"),
    MKV("video/x-matroska"),
    WEBM("video/webm"),
    TS("video/mp2ts"),
    AVI("video/avi");

    companion object {
        @JvmStatic
        fun ofAll(): Set<MimeType> = values().toSet()

        @JvmStatic
        fun ofImage(): Set<MimeType> = values().filter { isImage(it.mimeTypeName) }.toSet()

        @JvmStatic
        fun ofVideo(): Set<MimeType> = values().filter { isVideo(it.mimeTypeName) }.toSet()

        @JvmStatic
        fun isImage(mimeType: String?): Boolean = mimeType?.startsWith("image") ?: false

        @JvmStatic
        fun isVideo(mimeType: String?): Boolean = mimeType?.startsWith("video") ?: false
    }
}
