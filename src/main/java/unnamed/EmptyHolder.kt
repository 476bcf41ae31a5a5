/*
 * Declares a class with no members or state of its own.
 */
package unnamed

class EmptyHolder
