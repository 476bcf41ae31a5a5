/*
 * Extends ag3 with a container, a visibility, two flags and a collection of supertype sources.
 */
package unnamed

interface ClassDescriptorInfo : ag3 {
  val container: dg0
  val visibility: lf3
  val isInner: Boolean
  val isExternal: Boolean
  val supertypesSource: Collection<ef3>
}
