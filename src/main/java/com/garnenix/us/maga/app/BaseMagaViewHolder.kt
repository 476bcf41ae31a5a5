/*
 * Base view holder that keeps the view it was built with as a public itemView.
 */
package com.garnenix.us.maga.app

import android.view.View
import unnamed.BaseViewHolder

abstract class BaseMagaViewHolder<T>(view: View) : BaseViewHolder<T>(view) {
    val itemView = view
}
