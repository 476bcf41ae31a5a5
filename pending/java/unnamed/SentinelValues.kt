/*
 * Defines three named symbol constants, exposed to Java as static fields.
 */
package unnamed

@JvmField
val NULL_MARKER: ClosedSymbol = ClosedSymbol("NULL")

@JvmField
val UNINITIALIZED_MARKER: ClosedSymbol = ClosedSymbol("UNINITIALIZED")

@JvmField
val DONE_MARKER: ClosedSymbol = ClosedSymbol("DONE")
