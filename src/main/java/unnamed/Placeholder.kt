/*
 * Its only method throws NullPointerException every time it is called.
 */
package unnamed

class Placeholder {
    fun fail() {
        throw NullPointerException()
    }
}
