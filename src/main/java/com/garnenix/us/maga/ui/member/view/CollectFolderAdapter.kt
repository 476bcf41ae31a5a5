/*
 * A RecyclerView adapter lists folder names held in its own folders list. setFolders,
 * appendFolders and replaceFolders change that list and send the matching notify call. Each row
 * hides its badge and shows the converted name. A tap reports the name at the row's bound position
 * to the optional listener.
 */
package com.garnenix.us.maga.ui.member.view

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.xunzhijishu.ciyuanmao.R
import unnamed.LayoutItemCollectBinding
import unnamed.TextDisplayUtils

class CollectFolderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnFolderClickListener {
        fun onFolderClick(item: String)
    }

    /**
     * Public and mutable. Any direct change also needs a notify call from the caller.
     */
    val folders = ArrayList<String>()
    @JvmField
    var listener: OnFolderClickListener? = null

    override fun getItemCount(): Int {
        return folders.size
    }

    fun setListener(clickListener: OnFolderClickListener) {
        this.listener = clickListener
    }

    /**
     * An empty list is ignored, so this cannot clear the adapter; replaceFolders with an empty
     * list can.
     */
    fun setFolders(entityList: List<String>) {
        if (entityList.isEmpty()) return
        folders.clear()
        folders.addAll(entityList)
        // The old items were removed as well, so the whole list has to be refreshed
        notifyDataSetChanged()
    }

    /**
     * Inserts after the current end. For example, 5 rows plus 3 new names notifies the range
     * starting at 5 with count 3.
     */
    fun appendFolders(entityList: List<String>) {
        if (entityList.isEmpty()) return
        val place = itemCount
        folders.addAll(entityList)
        notifyItemRangeInserted(place, entityList.size)
    }

    /**
     * Null leaves the rows untouched; an empty list clears them.
     */
    fun replaceFolders(folders: List<String>?) {
        if (folders != null) {
            this.folders.clear()
            this.folders.addAll(folders)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_collect, parent, false)
        val binding = LayoutItemCollectBinding.bind(view)
        return FolderViewHolder(binding)
    }

    class FolderViewHolder(val viewBinding: LayoutItemCollectBinding) :
        RecyclerView.ViewHolder(viewBinding.root) {
        /**
         * Empty names show as blank; all others go through TextDisplayUtils.toDisplayText.
         */
        fun bindName(name: String) {
            viewBinding.badge.visibility = View.GONE
            viewBinding.nameText.text = if (TextUtils.isEmpty(name)) {
                ""
            } else {
                TextDisplayUtils.toDisplayText(name)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates FolderViewHolder.
        holder as FolderViewHolder
        val item = folders[position]
        holder.bindName(item)
        // The click captures the bind-time position and reads folders at that index only when
        // tapped.
        holder.itemView.setOnClickListener { onItemClick(position, view = it) }
    }

    private fun onItemClick(position: Int, view: View) {
        if (listener != null) {
            val item = folders[position]
            listener!!.onFolderClick(item)
        }
    }
}
