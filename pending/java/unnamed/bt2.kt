/*
 * Exposes a shared Empty instance of this StringValues subtype.
 */
package unnamed

interface bt2 : StringValues {
    companion object {
        val Empty: bt2 = mu1.b_3
    }
}
