package unnamed

/**
 * Same scheme as Java's 31-based hash; e.g. combineHash(1, null) is 31 and multiplication may
 * overflow and wrap.
 */
internal object HashCombiner {
    /**
     * 合并两个哈希值。
     *
     * 通过将第一个哈希值与第二个对象的哈希值组合起来，形成一个新的哈希值。
     *
     * @param hash 当前的哈希值，初始值或已经合并的哈希值。
     * @param obj 需要与当前哈希值组合的对象，如果为null，则使用0作为其哈希值。
     * @return 返回合并后的新哈希值。
     */
    @JvmStatic
    fun combineHash(hash: Int, obj: Any?): Int =
        (hash * 31) + (obj?.hashCode() ?: 0)
}
