/*
 * Pairs a FunctionType with its unread count. functionItemCount returns how many FunctionType
 * constants are declared.
 */
package com.garnenix.us.maga.ui.message.entity

class NotificationItemFunction(var type: FunctionType, var unreadCount: Long) {

    companion object{
        @JvmStatic
        fun functionItemCount(): Int{
           return FunctionType.values().size
        }
    }
}
