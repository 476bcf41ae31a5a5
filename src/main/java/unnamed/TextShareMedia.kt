/*
 * Share media that carries a text, which may be null or replaced.
 */
package unnamed

class TextShareMedia(var text: String?) : ShareMedia()
