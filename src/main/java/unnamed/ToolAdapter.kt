package unnamed

import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.ToolItem
import com.xunzhijishu.ciyuanmao.R

/**
 * The tools of a feed's tool strip, each its icon over its name; a tap hands the tool to onClick.
 */
class ToolAdapter(private val onClick: (ToolItem) -> Unit) :
    ListAdapter<ToolItem, ToolAdapter.ToolHolder>(DIFF) {

    /**
     * Holds the three views made in onCreateViewHolder, so binding needs no lookups.
     */
    class ToolHolder(val root: LinearLayout, val icon: ImageView, val name: TextView) :
        RecyclerView.ViewHolder(root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ToolHolder {
        val context = parent.context
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.gravity = Gravity.CENTER_HORIZONTAL
        val icon = ImageView(context)
        icon.scaleType = ImageView.ScaleType.CENTER_CROP
        root.addView(icon, LinearLayout.LayoutParams(ResourceUtils.dp(44f), ResourceUtils.dp(44f)))
        val name = TextView(context)
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        name.setTextColor(ResourceUtils.getColor(R.color.CT_1))
        name.maxLines = 1
        /**
         * The name sits 4 dp below the icon, wraps its text and shows one line at most.
         */
        root.addView(name, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
            topMargin = ResourceUtils.dp(4f)
        })
        /**
         * Rows wrap their content, so a row is as wide as the wider of its icon and its name.
         */
        root.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        return ToolHolder(root, icon, name)
    }

    override fun onBindViewHolder(holder: ToolHolder, position: Int) {
        val item = getItem(position)
        holder.name.text = item.name
        Glide.with(holder.icon).load(item.image).into(holder.icon)
        // The listener is replaced on every bind, so a recycled row reports its current item.
        holder.root.setOnClickListener { onClick(item) }
    }

    companion object {
        /**
         * Rows are matched by url alone: two tools that share a url count as one item, and their
         * contents are then compared by name, image and url.
         */
        private val DIFF = object : DiffUtil.ItemCallback<ToolItem>() {
            override fun areItemsTheSame(oldItem: ToolItem, newItem: ToolItem): Boolean =
                oldItem.url == newItem.url

            override fun areContentsTheSame(oldItem: ToolItem, newItem: ToolItem): Boolean =
                oldItem.name == newItem.name && oldItem.image == newItem.image && oldItem.url == newItem.url
        }
    }
}
