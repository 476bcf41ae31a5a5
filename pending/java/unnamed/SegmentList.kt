/*
 * Walks and extends a linked chain of segments: one function finds the last reachable segment, and
 * the other advances or appends segments until it reaches a requested id, stopping at the shared
 * CLOSED marker.
 */
package unnamed

internal val CLOSED = ClosedSymbol("CLOSED")

internal fun <N : SegmentNode<N>> findLastSegment(segment: N): N {
    var s = segment
    while (true) {
        when (val next = s.nextOf<N>()) {
            CLOSED -> return s
            null -> {
                // A null next on a segment that is not the tail is read again on the next pass
                // instead of being returned.
                if (s.isTail) return s
            }
            else -> s = next as N
        }
    }
}

internal fun <S : SegmentBase<S>> findOrCreateSegment(
    start: S,
    id: Long,
    createNewSegment: (id: Long, prev: S?) -> S
): Any? {
    var s = start
    while (s.id < id || s.isRemoved) {
        val next = s.nextOf<S>()
        // 返回结果为CLOSED
        if (next === CLOSED) {
            return SegmentResult.success(CLOSED)
        }

        // 如果下一个节点存在，则移动到下一个节点
        val nextVal = next as S?
        if (nextVal != null) {
            s = nextVal
            continue
        }

        // New ids follow the current one. For example, going from id 3 toward target 5 links 4 and
        // then 5.
        val newSegment = createNewSegment(s.id + 1, s)
        // 链接新节点失败时重新读取当前节点的下一个节点
        if (!s.casNext(newSegment)) {
            continue
        }
        if (s.isRemoved) {
            s.cleanPrev()
        }
        s = newSegment

    }

    return SegmentResult.success(s)
}
