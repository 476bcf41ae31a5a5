/*
 * Declares an empty class with no fields or behavior.
 */
package com.garnenix.us.maga.api.entity

class MoreSearch {
}
