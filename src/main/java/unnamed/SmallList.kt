/*
 * Keeps a list in one Any? slot: null when empty, the element itself when single, and an ArrayList
 * from two elements on.
 */
package unnamed

import java.util.ArrayList

/**
 * 空：null
 * 单元素：元素本身
 * 多元素：ArrayList，初始容量4
 */
class SmallList<E> {
    companion object{
        /**
         * 空集合替代 - 跟null一样
         */
        fun <E> wrap(holder: Any? = null) : Any? {
            return holder
        }

        fun <E> add2(o: Any?, element:E): Any? {
            if (o == null) {
                return wrap<E>(element)
            }
            if (o is ArrayList<*>) {
                (o as ArrayList<E>).add(element)
                return wrap<E>(o)
            }
            // A second element promotes the slot to a list holding the old value first.
            val list = ArrayList<Any?>(4)
            list.add(o)
            list.add(element)
            return wrap<E>(list)
        }
    }
}
