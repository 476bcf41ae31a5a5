/*
 * Sorts a shared MIME type into the kinds the share flow handles, by case-sensitive prefix; a null
 * type is never any kind.
 */
package unnamed

/**
 * The kinds of content the app takes from a system share, by MIME type.
 */
object MimeTypes {
    /** A share of mixed kinds comes with a wildcard type, which the publisher cannot take. */
    fun isMultiUnsupported(type: String?): Boolean = type != null && type.startsWith("*/")

    /**
     * Images and videos both count, so "video/mp4" is a stream type.
     */
    fun isStreamType(type: String?): Boolean =
        type != null && (type.startsWith("image/") || type.startsWith("video/"))

    fun isTextType(type: String?): Boolean = type != null && type.startsWith("text/")

    fun isFileType(type: String?): Boolean = type != null && type.startsWith("application/")
}
