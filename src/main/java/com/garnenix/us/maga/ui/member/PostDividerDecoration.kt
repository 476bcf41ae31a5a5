/*
 * Gives the footer row of the post list no divider space and keeps the standard vertical divider
 * for every other row. It reads each row's item from the fragment's flowAdapter, so that adapter
 * must exist before the first layout.
 */
package com.garnenix.us.maga.ui.member

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garnenix.us.maga.ui.member.entity.NoMoreData
import androidx.recyclerview.widget.DividerItemDecoration

class PostDividerDecoration(
    private val fragment: PostNoteFragment,
    context: Context
) :
    // 1: vertical orientation
    DividerItemDecoration(context, 1) {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // no divider space for the "no more data" footer
        if (fragment.flowAdapter.getItem(parent.getChildAdapterPosition(view)) is NoMoreData) {
            outRect.set(0, 0, 0, 0)
            return
        }

        // Every other row gets the usual bottom inset sized to the divider drawable.
        super.getItemOffsets(outRect, view, parent, state)
    }
}
