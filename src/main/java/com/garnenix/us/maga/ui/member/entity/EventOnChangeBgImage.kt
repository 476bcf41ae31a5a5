/*
 * Event payload pairing an optional Member with an optional File, identified by the EVENT
 * constant.
 */
package com.garnenix.us.maga.ui.member.entity

import com.garnenix.us.maga.api.entity.Member
import java.io.File

class EventOnChangeBgImage(val member: Member?, val file: File?) {

    companion object {
        const val EVENT = "event_on_change_gb_image"
    }
}
