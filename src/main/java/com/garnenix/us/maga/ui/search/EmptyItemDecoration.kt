/*
 * An item decoration that adds no offsets and draws nothing.
 */
package com.garnenix.us.maga.ui.search

import androidx.recyclerview.widget.RecyclerView

internal class EmptyItemDecoration: RecyclerView.ItemDecoration()
