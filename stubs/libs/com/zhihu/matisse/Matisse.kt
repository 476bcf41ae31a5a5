// Stand-in for Matisse (not served by Maven): opens the system's own media picker with the chosen types and limits, and reads its result back as Items.
package com.zhihu.matisse

import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.widget.Toast
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.Item
import com.zhihu.matisse.listener.OnSelectedListener

class Matisse private constructor(internal val activity: Activity) {

    fun choose(mimeTypes: Set<MimeType>, mediaTypeExclusive: Boolean): SelectionCreator =
        SelectionCreator(this, mimeTypes)

    /** What the last started pick asked for; the result arrives later, in another call. */
    internal class Spec(
        val context: Context,
        val maxSelectable: Int,
        val maxImageSelectable: Int,
        val maxVideoSelectable: Int,
        val filters: List<Filter>,
        val onSelectedListener: OnSelectedListener?
    )

    companion object {
        internal var spec: Spec? = null

        @JvmStatic
        fun from(activity: Activity): Matisse = Matisse(activity)

        /**
         * The items the picker returned in [data], after the filters and limits of the pick that
         * was started last. Null when [data] carries no pick.
         */
        @JvmStatic
        fun obtainResultItems(data: Intent?): List<Item>? {
            if (data == null) return null
            val uris = ArrayList<Uri>()
            val clipData = data.clipData
            if (clipData != null) {
                for (i in 0 until clipData.itemCount) {
                    clipData.getItemAt(i).uri?.let { uris.add(it) }
                }
            } else {
                data.data?.let { uris.add(it) }
            }
            // Without a pick started in this process there is no context to read the items with.
            val spec = spec ?: return emptyList()
            val items = ArrayList<Item>()
            var images = 0
            var videos = 0
            for (uri in uris) {
                val item = resolve(spec.context, uri)
                // The filters run only on the items the picker returned, and a rejected item is
                // dropped with a toast; Matisse runs them while the user picks.
                val cause = spec.filters.firstNotNullOfOrNull { it.filter(spec.context, item) }
                if (cause != null) {
                    Toast.makeText(spec.context, cause.message, Toast.LENGTH_SHORT).show()
                    continue
                }
                // Here the limits only drop extra items after the pick; Matisse stops the user
                // from choosing more than the limits allow.
                if (items.size >= spec.maxSelectable) break
                if (MimeType.isVideo(item.mimeType)) {
                    if (videos >= spec.maxVideoSelectable) continue
                    videos++
                } else {
                    if (images >= spec.maxImageSelectable) continue
                    images++
                }
                items.add(item)
            }
            spec.onSelectedListener?.onSelected(items.map { it.uri }, items.map { it.data }, items)
            return items
        }

        private fun resolve(context: Context, uri: Uri): Item {
            val resolver = context.contentResolver
            var id = -1L
            var mimeType = resolver.getType(uri)
            var size = 0L
            var duration = 0L
            var data = ""
            var width = 0
            var height = 0
            try {
                resolver.query(uri, null, null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        fun column(name: String): Int = cursor.getColumnIndex(name)
                        column(MediaStore.MediaColumns._ID).takeIf { it >= 0 }?.let { id = cursor.getLong(it) }
                        column(OpenableColumns.SIZE).takeIf { it >= 0 }?.let { size = cursor.getLong(it) }
                        column(MediaStore.MediaColumns.DATA).takeIf { it >= 0 }?.let { data = cursor.getString(it) ?: "" }
                        column(MediaStore.MediaColumns.WIDTH).takeIf { it >= 0 }?.let { width = cursor.getInt(it) }
                        column(MediaStore.MediaColumns.HEIGHT).takeIf { it >= 0 }?.let { height = cursor.getInt(it) }
                        column(MediaStore.Video.VideoColumns.DURATION).takeIf { it >= 0 }?.let { duration = cursor.getLong(it) }
                        if (mimeType == null) {
                            column(MediaStore.MediaColumns.MIME_TYPE).takeIf { it >= 0 }?.let { mimeType = cursor.getString(it) }
                        }
                    }
                }
            } catch (e: Exception) {
                // A provider that cannot be queried still gives an item with its uri and type.
            }
            if (id < 0) {
                id = try {
                    ContentUris.parseId(uri)
                } catch (e: Exception) {
                    -1L
                }
            }
            return Item(id, uri, mimeType ?: "", size, duration, data, width, height)
        }
    }
}
