/*
 * Generic over T, the type of every value sent back to the page.
 */
package unnamed

/**
 * The page's callback of a bridge call: complete hands the result back to the page, progress a
 * value on the way there.
 */
interface JsCallback<T> {
    fun complete(value: T)

    fun progress(value: T)
}
