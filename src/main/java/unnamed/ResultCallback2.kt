/*
 * Generic interface with one result type parameter and no members.
 */
package unnamed

interface ResultCallback2<TResult> {
}
