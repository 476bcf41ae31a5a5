/*
 * Tests a MIME type's top-level part without regard to case, so "IMAGE/PNG" counts as an image; a
 * null type is none of them.
 */
package unnamed

/**
 * Kinds of the MIME types that other apps share with (image/..., video/..., text/...).
 */
object MimeTypeUtils {

    fun isImage(mimeType: String?): Boolean = mimeType?.startsWith("image/", ignoreCase = true) == true

    fun isVideo(mimeType: String?): Boolean = mimeType?.startsWith("video/", ignoreCase = true) == true

    fun isText(mimeType: String?): Boolean = mimeType?.startsWith("text/", ignoreCase = true) == true
}
