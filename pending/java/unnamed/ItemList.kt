/*
 * Holds item entries built from a React Native array, compared by their entries.
 */
package unnamed

import com.facebook.react.bridge.ReadableArray
import java.util.ArrayList

class ItemList {
    var items: ArrayList<ItemEntry> = ArrayList()

    /**
     * Equal only to another ItemList whose entries are equal in the same order.
     */
    override fun equals(other: Any?): Boolean {
        return when (other) {
            null -> false
            is ItemList -> {
                items == other.items
            }
            else -> {
                false
            }
        }
    }

    companion object Companion {
        fun fromReadableArray(src: ReadableArray?): ItemList? {
            if (src == null) {
                return null
            }
            // Null map slots are skipped, so a three-slot array with one null map gives two
            // entries.
            val itemList = ItemList()
            (0 until src.size())
                .mapNotNull { src.getMap(it) }
                .forEach {
                    itemList.items.add(ItemEntry.fromReadableMap(it))
                }
            return itemList
        }
    }
}
