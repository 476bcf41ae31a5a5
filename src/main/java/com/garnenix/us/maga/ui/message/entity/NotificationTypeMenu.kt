/*
 * Holds two mutable unread counts, one for likes and one for follows.
 */
package com.garnenix.us.maga.ui.message.entity

class NotificationTypeMenu(var unreadLikeCount: Long, var unreadFollowCount: Long) {

}
