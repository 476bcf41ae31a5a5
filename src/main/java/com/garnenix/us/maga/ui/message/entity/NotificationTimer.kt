/*
 * Declares an empty class with no fields, constructor parameters or methods.
 */
package com.garnenix.us.maga.ui.message.entity

class NotificationTimer {
}
