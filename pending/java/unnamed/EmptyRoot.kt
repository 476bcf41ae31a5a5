/*
 * A single shared instance of EmptyBase, created with a null argument.
 */
package unnamed

public object EmptyRoot : EmptyBase(null) {
}
