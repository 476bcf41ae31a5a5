/*
 * SourceBase that also exposes a SourceInfo through its source property.
 */
package unnamed

interface TopicSource : SourceBase {
    val source: SourceInfo
}
