/*
 * Event object carrying a Member, with a constant string that names the event.
 */
package com.garnenix.us.maga.ui.member.entity;

import com.garnenix.us.maga.api.entity.Member;

public class EventPersonalInfoChange {
    public final static String EVENT = "event_personal_info_change";

    public Member member;

    public EventPersonalInfoChange(Member member) {
        this.member = member;
    }
}
