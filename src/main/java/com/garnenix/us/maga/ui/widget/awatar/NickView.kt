/*
 * Shows a member's name followed by a horizontal row of medal images. Construction reads text
 * size, colour, font style, the gender-icon and compact flags and medal height from styled
 * attributes. bindMember then sets the name, optionally puts a gender icon after it, and rebuilds
 * the medal row. Each medal is as tall as the name's font or the configured medal height, and
 * keeps its own aspect ratio. Companion functions handle taps: a medal opens a popup or a scheme
 * link, and the name opens MemberActivity.
 */
package com.garnenix.us.maga.ui.widget.awatar

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue.COMPLEX_UNIT_PX
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.SchemeUtil
import com.garnenix.us.maga.api.entity.Member
import com.garnenix.us.maga.api.entity.maga.member.Medal
import com.garnenix.us.maga.ui.member.MemberActivity
import com.xunzhijishu.ciyuanmao.R
import unnamed.ActivityStackUtils
import unnamed.ImageLoader2
import unnamed.MedalTipPopup
import unnamed.NickBinding

class NickView : LinearLayout {

  private lateinit var binding: NickBinding


  /**
   * Medal height in pixels from attribute 0; 0 means the name font's height is used instead.
   */
  private var medalHeight = 0
  private var nameColorId = 0
  private var showGender = false
  private var compact = false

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
    val array = getContext().obtainStyledAttributes(attrs, R.styleable.NickView)
    // The 12dp fallback is converted to pixels to match the COMPLEX_UNIT_PX unit used when it is
    // applied below.
    val name_size = array.getDimension(
        2,
        ResourceUtils.dpToPx(12.0f)
          .toFloat()
      )
    nameColorId = array.getResourceId(1, R.color.CT_1)
    // Font style: 1 selects medium, 2 selects bold, and any other value keeps the layout's
    // typeface.
    val fontFamily = array.getInt(3, 0)
    showGender = array.getBoolean(4, false)
    compact = array.getBoolean(5, false)
    medalHeight = array.getDimension(0, 0f).toInt()
    array.recycle()
    this.gravity = Gravity.CENTER_VERTICAL
    this.clipToPadding = false
    this.orientation = HORIZONTAL
    var binding1 = NickBinding.inflate(LayoutInflater.from(context), this)
    this.binding = binding1
    binding1.nameText.setTextSize(COMPLEX_UNIT_PX, name_size)
    binding1.nameText.setTextColor(ResourceUtils.getColor(nameColorId))
    if (fontFamily == 1) { // medium
      binding1.nameText.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
    } else if (fontFamily == 2) { // bold
      binding1.nameText.typeface = Typeface.create("sans-serif", Typeface.BOLD)
    }
  }


  fun onNickBound(member: Member) {}

  fun clearMedals() {
    binding.medalContainer.removeAllViews()
  }

  fun addMedal(medal: Medal) {
    val imageView = AppCompatImageView(context)
    val url = medal.url
    if (url != null) {
      ImageLoader2.loadPlainUrl(imageView, url)
    }
    // The default height is descent minus ascent of the name's font; for example, ascent -28 and
    // descent 7 give 35 px.
    val metrics = binding.nameText.paint.fontMetricsInt
    var useHeight = metrics.descent - metrics.ascent
    if (medalHeight.toInt() > 0) {
      useHeight = medalHeight.toInt()
    }
    val width: Int
    // 防止勋章设置了 height = 0 的时候，避免崩溃
    width = if (medal.height == 0) {
      useHeight
    } else {
      useHeight * medal.width / medal.height
    }
    val params = LinearLayout.LayoutParams(width, useHeight)
    if (childCount == 1) {
      params.leftMargin = 5
    }
    params.rightMargin = ResourceUtils.dpToPx(5.0f)
    imageView.layoutParams = params
    // The tapped image is captured so the popup can be anchored to it.
    imageView.setOnClickListener { v -> onMedalClick(medal, this@NickView, imageView, v) }
    binding.medalContainer.addView(imageView)
    invalidate()
  }

  fun bindMember(
    member: Member,
    showMedals: Boolean
  ) {

    val binding = binding
    // Clearing on every bind keeps a reused view from showing the previous member's medals.
    clearMedals()
    binding.nameText.setText(member.name)

    if (showGender) {
      // Gender 1 shows the male icon and 2 the female icon; any other value passes 0, which shows
      // no drawable.
      var drawableRes = 0
      if (member.gender == 1) {
        drawableRes = R.drawable.icon_male
      } else if (member.gender == 2) {
        drawableRes = R.drawable.icon_female
      }
      binding.nameText.setCompoundDrawablesWithIntrinsicBounds(
          0,
          0, drawableRes, 0
        )
      binding.nameText.compoundDrawablePadding = ResourceUtils.dpToPx(5.0f)
    } else {
      binding.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
    }

    // onNickBound runs on every exit path, after any medals have been added.
    if (!showMedals) {
      onNickBound(member)
      return
    }

    val medals = member.medals
    if (medals == null) {
      onNickBound(member)
      return
    }

    for (medal in medals) {
      addMedal(medal)
    }

    onNickBound(member)
  }

  fun setFakeBold(fakeBold: Boolean) {
    binding.nameText.paint.setFakeBoldText(fakeBold)
  }

  fun setNameColorId(nameColorId: Int) {
    val binding = binding
    this.nameColorId = nameColorId
    binding.nameText.setTextColor(ResourceUtils.getColor(nameColorId))
    // Also resets the typeface to normal, which drops a medium or bold style set from attributes.
    binding.nameText.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
  }

  fun setNameOnclick(member: Member) {
    binding.nameText.setOnClickListener { v ->
      onNameClick(member, this@NickView, v)
    }
  }

  fun setNick(nick: String?) {
    clearMedals()
    binding.nameText.text = nick
  }

  fun setNick (member: Member){
    bindMember(member,true)
    setNameOnclick(member)
  }

  companion object {

    fun onMedalClick(medal: Medal, nickView: NickView, imageView: AppCompatImageView, v: View?) {
      // A medal without a description opens its clickUrl through SchemeUtil, and only when the
      // context is an Activity. A medal with a description shows a MedalTipPopup anchored to the
      // tapped image.
      if (medal.desc.isNullOrEmpty()) {
        val clickUrl = medal.clickUrl
        if (clickUrl != null) {
          val activity = nickView.context as? Activity
          if (activity != null) {
            SchemeUtil.handleSchemeFrom(activity, clickUrl)
          }
        }
      } else {
        if (medal.isOriginalPostUserMedal) {
          MedalTipPopup(nickView.context, medal).showAnchoredTo(imageView)
        } else {
          MedalTipPopup(nickView.context, medal).showAnchoredTo(imageView)
        }
      }

    }

    private fun putMemberExtra(member: Member, intent: Intent) {
      // Because putExtra needs a Parcelable or Serializable overload, Member must be one of those.
      intent.putExtra("__intent_data", member)
    }

    fun onNameClick(
      member: Member,
      nickView: NickView,
      v: View?
    ) {
      val context = nickView.context
      // Nothing opens when MemberActivity is already on top or running.
      if (ActivityStackUtils.isActivityOnTop(
            context,
            MemberActivity::class.java
          )
        ||
        ActivityStackUtils.isActivityRunning(
            context,
            MemberActivity::class.java
          )
      ) {
        return
      }

      val intent: Intent =
        Intent(context, MemberActivity::class.java).apply { putMemberExtra(member, this) }
      // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so it is
      // added when no current activity is found.
      if (ActivityUtils.instance.getCurrentActivity(context) == null) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      }
      context.startActivity(intent, null)
    }
  }


}
