/*
 * Reads a Long from a fragment's arguments under a key when invoked; a missing bundle, missing key
 * or non-Long value yields the default.
 */
package com.garnenix.us.maga.ui.search

import androidx.fragment.app.Fragment

internal class BundleLongArgument(
    private val fragment: Fragment,
    private val key: String,
    private val defaultValue: Long?,
) : () -> Long? {
    override fun invoke(): Long? {
        val value = fragment.arguments?.get(key)
        // instanceof 运算符将检查变量是否可以强制转换为我们所需的类型，如果可以强制转换，它将返回 true
        return if (value is Long) value else defaultValue
    }
}
