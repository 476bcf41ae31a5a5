package com.garnenix.us.maga.api.entity

/**
 * An ad slot of the second slot list of a feed ad ("list_v2"), with the fields of AdSlot.
 */
class AdSlotV2(mode: Int?, adslot: String?) : AdSlot(mode, adslot)
