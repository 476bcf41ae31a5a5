/*
 * Orders entrance items by their bubble rank, lowest rank first.
 */
package com.garnenix.us.maga.ui.tabs

import com.garnenix.us.maga.api.entity.funentrance.FunEntranceItemInfo
import java.util.Comparator

class BubbleRankComparator : Comparator<FunEntranceItemInfo> {

    override fun compare(o1: FunEntranceItemInfo, o2: FunEntranceItemInfo): Int {
        // An item without a bubble counts as rank 1000, so ranks 3 and null sort 3 first.
        val rank1 = o1.bubble.let { if (it != null) it.rank else 1000 }
        val rank2 = o2.bubble.let { if (it != null) it.rank else 1000 }
        return compareValues(rank1, rank2)
    }
}
