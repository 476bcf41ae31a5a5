/*
 * A SourceElement that also exposes a string label.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement

interface TagProvider: SourceElement {
    val label: String
}
