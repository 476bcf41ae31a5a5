/*
 * Contract for anything exposing a name, typed here as NodeParent.
 */
package unnamed

interface Named {
    val name: NodeParent
}
