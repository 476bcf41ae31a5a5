/*
 * Source element that also exposes a declared descriptor.
 */
package unnamed

interface DescriptorHolder : SourceElement {
    val descriptor: DeclaredDescriptor
}
