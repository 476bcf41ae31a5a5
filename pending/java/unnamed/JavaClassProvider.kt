/*
 * Declares a class marker that can return its backing Java class.
 */
package unnamed

interface JavaClassProvider : ClassMarker {
  fun getJavaClass(): Class<*>
}
