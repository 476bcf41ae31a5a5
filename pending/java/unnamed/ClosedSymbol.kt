/*
 * Holds a symbol whose text form wraps it in angle brackets, so symbol "x" prints as "<x>".
 */
package unnamed

class ClosedSymbol(@JvmField val symbol: String) {
    override fun toString(): String = "<$symbol>"
}
