/*
 * Holds the title and description that every content kind shares; both start null.
 */
package unnamed

/**
 * What is shared to a social platform; each kind of content is a subclass.
 */
abstract class ShareMedia {
    var title: String? = null
    var description: String? = null
}
