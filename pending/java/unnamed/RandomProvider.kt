/*
 * Returns the calling thread's own Random, held in a RandomThreadLocal.
 */
package unnamed

import java.util.Random

class RandomProvider : RandomBase() {

    val randomHolder = RandomThreadLocal()

    override fun getRandom(): Random {
        return randomHolder.get()
    }
}
