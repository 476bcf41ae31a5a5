// Stand-in for Matisse's OnSelectedListener (not served by Maven): told of the items a pick returned.
package com.zhihu.matisse.listener

import android.net.Uri
import com.zhihu.matisse.internal.entity.Item

fun interface OnSelectedListener {
    fun onSelected(uriList: List<Uri>, pathList: List<String>, itemList: List<Item>)
}
