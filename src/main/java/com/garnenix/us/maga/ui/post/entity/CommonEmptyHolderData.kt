/*
 * Holds the optional hint text of an empty-state item, null by default.
 */
package com.garnenix.us.maga.ui.post.entity

class CommonEmptyHolderData(val hintText:String? = null)
