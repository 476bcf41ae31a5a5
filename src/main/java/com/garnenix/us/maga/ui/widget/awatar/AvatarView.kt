/*
 * Displays an avatar image with an optional overlay image in a second view on top of it. Callers
 * pass a plain URL, an ImgUrlStruct, a Member or a PostActivityAction, and each path hides the
 * overlay before loading the main image through ImageLoader2 or Glide. The overlay shows only when
 * the IAvatar reports isShowForbidAvatar and gives a non-null forbidAvatarUrl. A styled attribute
 * read at construction can shrink the avatar to 75% of its constrained box.
 */
package com.garnenix.us.maga.ui.widget.awatar

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.garnenix.us.maga.api.entity.IAvatar
import com.garnenix.us.maga.api.entity.Member
import com.garnenix.us.maga.api.entity.PostActivityAction
import com.garnenix.us.maga.api.entity.Review
import com.garnenix.us.maga.api.entity.maga.account.FastLoginUserInfo
import com.garnenix.us.maga.api.entity.maga.media.ImgUrlStruct
import com.xunzhijishu.ciyuanmao.R
import unnamed.AvatarBinding
import unnamed.ImageLoader2

class AvatarView : FrameLayout {

  var curSuccessImg = ""
  var binding: AvatarBinding? = null

  var showTiara = false

  var filterSame = false

  constructor(context: Context) : this(context, null)

  constructor(
    context: Context,
    attrs: AttributeSet?
  ) : this(context, attrs, 0)

  constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
  ) : super(context, attrs, defStyleAttr) {
    // Inflating comes first because setAvatarScaled below reads the avatar's layout params through
    // binding.
    binding = AvatarBinding.inflate(LayoutInflater.from(context), this, true)
    val array = getContext().obtainStyledAttributes(attrs, R.styleable.AvatarView)
    // Attributes are read by position in the AvatarView styleable: index 1 defaults to true, so
    // avatars are scaled unless the layout turns it off, and index 0 defaults to false.
    showTiara = array.getBoolean(1, true)
    filterSame = array.getBoolean(0, false)
    setAvatarScaled(showTiara)
    array.recycle()
  }

  private fun setAvatarByUrl(url: String?) {
    // A null or empty URL is ignored and the previous image stays, so the !! below cannot throw.
    if (!TextUtils.isEmpty(url)) {
      binding?.let { ImageLoader2.loadAvatarUrl(it.avatarViewAvatar, url!!) }
    }
  }

  /**
   * This only ever makes the overlay visible, so callers hide it first, as updateAvatar and
   * setAvatar(Member) do.
   */
  private fun setEpaulet(iAvatar: IAvatar) {
    if (iAvatar.isShowForbidAvatar()) {
      val url = iAvatar.forbidAvatarUrl
      if (url != null) {
        binding?.avatarViewEpaulet?.visibility = VISIBLE
        setEpaulet(url)
      }
    }
  }

  fun updateAvatar(url: String?, iAvatar: IAvatar?) {
    // Hiding first keeps a previous overlay off a reused view when the new IAvatar has none or is
    // null.
    binding?.avatarViewEpaulet?.visibility = GONE
    setAvatarByUrl(url)
    if (iAvatar == null) return

    setEpaulet(iAvatar)
  }

  /**
   * Takes the first aspectLow URL and falls back to the first origin URL only when that is null.
   * For example, aspectLow urls [] and origin urls ["a"] loads "a" and returns true.
   */
  fun setAvatarFromUrls(avatarUrl: ImgUrlStruct?): Boolean {
    var url: String? = null
    avatarUrl?.aspectLow?.urls?.let {
      if (!it.isEmpty()) {
        url = it[0]
      }
    }

    if (url == null) {
      avatarUrl?.origin?.urls?.let {
        if (!it.isEmpty()) {
          url = it[0]
        }
      }
    }

    return if (!TextUtils.isEmpty(url)) {
      setAvatarByUrl(url)
      true
    } else {
      false
    }
  }

  fun clearAvatar() {
    // Unlike setAvatarByUrl, which skips empty URLs, this passes the empty string straight to
    // ImageLoader2.
    binding?.let { ImageLoader2.loadAvatarUrl(it.avatarViewAvatar, "") }
    binding?.avatarViewEpaulet?.visibility = GONE
  }

  fun setAvatarScaled(scale: Boolean) {
    // Takes effect only when the avatar has ConstraintLayout params, and the fields are changed in
    // place without a requestLayout call here.
    if (scale) {
      binding?.let {
        val layoutParams = it.avatarViewAvatar.layoutParams
        if (layoutParams is ConstraintLayout.LayoutParams) {
          // The height and width percents are set as a pair, 0.75 for scaled and 1 otherwise, so the avatar shrinks
          // evenly.
          layoutParams.matchConstraintPercentHeight = 0.75f
          layoutParams.matchConstraintPercentWidth = 0.75f
        }
      }

      return
    } else {
      binding?.let {
        val layoutParams = it.avatarViewAvatar.layoutParams
        if (layoutParams is ConstraintLayout.LayoutParams) {
          layoutParams.matchConstraintPercentHeight = 1f
          layoutParams.matchConstraintPercentWidth = 1f
        }
      }
    }

  }

  val avatar: ImageView?
    get() = binding?.avatarViewAvatar

  fun setAvatar(member: Member?) {

    binding?.avatarViewEpaulet?.visibility = GONE
    if (member == null) {
      return
    }
    setEpaulet(member)
    // Structured URLs are preferred; the plain avatar field is converted through buildAvatarUrl only
    // when they give nothing.
    if (!setAvatarFromUrls(member.avatarUrl)) {
      setAvatarByUrl(ImageLoader2.buildAvatarUrl(member.avatar))
    }
  }

  private fun setEpaulet(url: String) {
    binding?.let {
      // DATA caches the source bytes on disk, and ARGB_8888 keeps full colour with alpha for the
      // overlay.
      val options = RequestOptions().diskCacheStrategy(
        DiskCacheStrategy.DATA
      )
        .format(DecodeFormat.PREFER_ARGB_8888)

      val context = context
      // Glide.with throws for a destroyed Activity, so the load is skipped once the host is gone.
      if (context is Activity) {
        if (context.isDestroyed) {
          return
        }
      }

      Glide.with(context).asBitmap().load(url).apply(options).into(it.avatarViewEpaulet)
    }

  }

  fun setAvatar(action: PostActivityAction?) {
    binding?.avatarViewEpaulet?.visibility = GONE
    binding?.let {
      // This path calls Glide directly and skips the memory cache. The placeholder shows while
      // loading and also when thumbUrl is null or fails.
      Glide.with(context)
        .asDrawable()
        .load(action?.thumbUrl)
        .skipMemoryCache(true)
        .placeholder(R.drawable.image_placeholder_cl2)
        .error(R.drawable.image_placeholder_cl2)
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        .into(it.avatarViewAvatar)
    }
  }

  private fun setAvatar(comment: Review?) {
    if (comment == null) {
      return
    }
    setAvatarFromUrls(comment.avatarUrl)
  }

  private fun setAvatar(user: FastLoginUserInfo?) {
    if (user == null) {
      return
    }
    setAvatarFromUrls(user.avatarUrl)
  }
}
