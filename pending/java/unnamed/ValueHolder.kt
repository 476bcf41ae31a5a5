/*
 * Abstract ValueProvider that passes its constructor value straight to the superclass.
 */
package unnamed

abstract class ValueHolder<T : Any?> public constructor(value: T) : ValueProvider<T>(value)
