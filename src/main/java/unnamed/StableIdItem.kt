/*
 * Declares only the id; equality and content stay with the implementing item.
 */
package unnamed

/**
 * A list item with an id that stays the same across list updates.
 */
interface StableIdItem {
    val stableId: Long
}
