/*
 * Inflates the given layout using parent without attaching it, giving a RecyclerView holder for
 * that view.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder2(parent: ViewGroup, layout: Int): RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(layout, parent, false)
)
