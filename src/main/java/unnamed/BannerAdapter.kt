/*
 * Keeps its own copy of the rows: setItems replaces the whole list and destroy empties it, each
 * followed by a full notifyDataSetChanged. Rows are padded TextViews built in code, showing the
 * size name above the ad unit id.
 */
package unnamed

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garnenix.us.maga.ResourceUtils

/**
 * The debug list of banner sizes for the ad unit adUnitId. No ad network is in this build, so
 * each row names its size and the unit and shows no ad.
 */
class BannerAdapter(private val adUnitId: String) : RecyclerView.Adapter<BannerAdapter.Holder>() {

    private val items = ArrayList<BannerItem>()

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    fun setItems(list: List<BannerItem>) {
        // Copying into items means later changes to the caller's list do not reach the adapter.
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Lets go of the rows when the screen closes.
     */
    fun destroy() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val text = TextView(parent.context)
        val padding = ResourceUtils.dp(16f)
        text.setPadding(padding, padding, padding, padding)
        // Each row spans the list's width, and its height wraps the two lines of text.
        text.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return Holder(text)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = "${items[position].sizeName}\n$adUnitId"
    }

    override fun getItemCount(): Int = items.size
}
