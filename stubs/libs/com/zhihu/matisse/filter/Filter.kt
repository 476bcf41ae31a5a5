// Stand-in for Matisse's Filter (not served by Maven): a rule that may turn a picked item down.
package com.zhihu.matisse.filter

import android.content.Context
import com.zhihu.matisse.internal.entity.IncapableCause
import com.zhihu.matisse.internal.entity.Item

abstract class Filter {
    /** Returns why the item cannot be taken, or null when it can. */
    abstract fun filter(context: Context, item: Item): IncapableCause?
}
