/*
 * Holds one mutable text string, msgEmpty, which is blank by default.
 */
package com.garnenix.us.maga.ui.message.entity

class EmptyMessage(msgEmptyText: String = "") {
    var msgEmpty: String = msgEmptyText
}
