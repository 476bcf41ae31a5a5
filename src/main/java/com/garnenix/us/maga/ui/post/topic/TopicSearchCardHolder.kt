/*
 * Binds a topic search result. It shows a description line (a create-topic prompt or the post
 * count) and the name, manually wrapped when too wide. A trailing icon follows the name: a local
 * history icon for cached entries, or a remote icon loaded asynchronously by Glide. topicId
 * records the current binding so late icon loads for an earlier topic are dropped.
 */
package com.garnenix.us.maga.ui.post.topic

import android.annotation.SuppressLint
import android.content.res.Resources
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.Topic
import com.xunzhijishu.ciyuanmao.R
import unnamed.BaseViewHolder
import unnamed.CountFormatter
import unnamed.IvItemTopicSearchCardBinding

class TopicSearchCardHolder(view: View) : BaseViewHolder<Topic>(view) {

  private val binding: IvItemTopicSearchCardBinding = IvItemTopicSearchCardBinding.bind(view)

  /**
   * Recomputed only when the name overflows 220dp; otherwise this value is not read.
   */
  private var maxLineChars = 22

  /**
   * Id of the topic last bound, compared by the icon target before it applies a loaded drawable.
   */
  private var topicId: Long = 0

  @SuppressLint("SetTextI18n")
  override fun bindData(data: Topic) {
    topicId = data.id
    // The create-topic entry replaces the count with a link-coloured create label.
    if (data.isCreateTopic) {
      binding.tvDesc.setText(ResourceUtils.getString(R.string.create_topic))
      binding.tvDesc.setTextColor(ResourceUtils.getColor(R.color.C_LINK))
    } else {
      binding.tvDesc.setTextColor(ResourceUtils.getColor(R.color.CT_3))
      data.postCount?.let { count ->
        val countLong = if (count.isEmpty()) 0L else count.toLong()
        val desc = CountFormatter.formatCount(countLong)
        // Counts of 0 or 1 use the singular " Post"; anything above 1 uses " Posts".
        val unit = if (countLong > 1) " Posts" else " Post"
        binding.tvDesc.setText("$desc$unit")
      }
    }

    var hashTagName = data.name

    // Measures the name at 14sp to decide whether it exceeds a 220dp line.
    val paint = Paint()
    val textSize14Sp = TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_SP, 14f, Resources.getSystem().displayMetrics
    )
    paint.setTextSize(textSize14Sp)
    val textLength = paint.measureText(hashTagName)
    val maxWidth = TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP, 220f, Resources.getSystem().displayMetrics
    ).toInt()

    // Insert line breaks so that a long name wraps within the maximum width
    if (textLength > maxWidth && textLength > 0 && maxWidth > 0) {
      // Worked example: textLength 500, maxWidth 220 and a 40-char name. lineCount is 2 and
      // moreRatio about 2.27. removeCount is int(40*0.27/2.27)=4. maxLineChars is (40-4)/2-1=17.
      val lineCount = textLength.toInt() / maxWidth
      if (lineCount > 0) {
        val moreRatio = textLength / maxWidth
        val removeCount =
          (hashTagName.length * (moreRatio - lineCount) / moreRatio).toInt()
        maxLineChars = (hashTagName.length - removeCount) / lineCount - 1

        if (hashTagName.length > maxLineChars && maxLineChars > 0) {
          var stringBuilder = StringBuffer(hashTagName)
          // In that example insertCount is 40/17=2, so newlines go in at 17 and 34. The offsets
          // are counted in the buffer that already holds the earlier newline.
          val insertCount = stringBuilder.length / maxLineChars
          if (insertCount > 0) {
            for (i in 1..insertCount) {
              stringBuilder.insert(maxLineChars * i, "\n")
              hashTagName = stringBuilder.toString()
            }
          }
        }
      }
    }

    // Cached entries get a 15dp history icon on the last trailing space. The method then returns,
    // so tvDesc visibility is not set and no remote icon is fetched.
    if (data.isFromCache) {
      val spannableString = SpannableString("$hashTagName  ")
      val drawable = ResourceUtils.getDrawable(R.drawable.ic_topic_history)
      drawable.setBounds(
        0, 0,
        TypedValue.applyDimension(
          TypedValue.COMPLEX_UNIT_DIP, 15f, Resources.getSystem().displayMetrics
        ).toInt(),
        TypedValue.applyDimension(
          TypedValue.COMPLEX_UNIT_DIP, 15f, Resources.getSystem().displayMetrics
        ).toInt()
      )
      val iconSpan = ImageSpan(drawable)
      spannableString.setSpan(
        iconSpan, spannableString.length - 1, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
      )
      binding.tvName.setText(spannableString)
      return
    }

    binding.tvDesc.setVisibility(View.VISIBLE)
    if (!data.targetIconUrls.isNullOrEmpty()
      && !TextUtils.isEmpty(data.targetIconUrls!![0].url)
    ) {
      // Two trailing spaces are added; the last one is later covered by the loaded icon span.
      val spannableString = SpannableString("$hashTagName  ")
      binding.tvName.setText(spannableString)
      val target = object : CustomTarget<Drawable>() {
        private var targetId: Long = 0

        fun updateTargetId(id: Long) {
          targetId = id
        }

        override fun onResourceReady(
          resource: Drawable,
          transition: Transition<in Drawable>?
        ) {
          // Ignore icons that arrive after the holder was bound to another topic
          if (topicId != targetId) return
          val index = spannableString.length - 1
          val end = spannableString.length
          if (index == -1 || end == -1) return

          val intrinsicHeight: Int = resource.intrinsicHeight
          val intrinsicWidth: Int = resource.intrinsicWidth
          val height = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 14f,
            Resources.getSystem().displayMetrics
          ).toInt()
          // The icon is scaled to 14dp tall, keeping its aspect ratio. For example, a 60x20 image
          // at a 14dp height of 28px becomes 84px wide. Without intrinsic sizes it falls back to
          // 35dp wide.
          val width = if (intrinsicHeight > 0 && intrinsicWidth > 0) {
            height * intrinsicWidth / intrinsicHeight
          } else {
            TypedValue.applyDimension(
              TypedValue.COMPLEX_UNIT_DIP, 35f,
              Resources.getSystem().displayMetrics
            ).toInt()
          }
          resource.setBounds(0, 0, width, height)
          val iconSpan = ImageSpan(resource)
          spannableString.setSpan(iconSpan, index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
          binding.tvName.setText(spannableString)
        }
        override fun onLoadCleared(placeholder: Drawable?) {}
      }

      // Ties this load to the topic being bound, so onResourceReady can detect that the holder has
      // since moved on.
      target.updateTargetId(data.id)


      Glide.with(context).asDrawable()
        .load(data.targetIconUrls!![0].url)
        .into(target)
    } else {
      // With no usable icon url, the (possibly wrapped) name is shown plain.
      binding.tvName.setText(hashTagName)
    }
  }

  override fun onItemLongClick(data: Topic): Boolean {
    return false
  }
}
