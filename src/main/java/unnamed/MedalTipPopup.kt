/*
 * Shows a medal's description and icon in a focusable 250 by 80 dp popup that is placed above a
 * chosen view. The init block finds the three child views, then uses the medal's clickUrl to
 * choose between two modes. With a url, the question mark is visible, and each tap opens the
 * scheme if the context is an Activity and then dismisses the popup. Without a url, the question
 * mark is hidden and no click listener is set. Call showAnchoredTo after construction to display
 * the popup.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.garnenix.us.maga.SchemeUtil
import com.garnenix.us.maga.api.entity.maga.member.Medal
import com.xunzhijishu.ciyuanmao.R

/**
 * Both sizes convert dp using the system display metrics, not the context's.
 */
class MedalTipPopup(context: Context, medal: Medal?) : PopupWindow(
    View.inflate(context, R.layout.pop_medal_tip, null),
    TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 250f, Resources.getSystem().displayMetrics
    ).toInt(),
    TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 80f, Resources.getSystem().displayMetrics
    ).toInt(),
    true
) {

    val titleView: AppCompatTextView
    val iconView: AppCompatImageView
    val questionMarkView: AppCompatImageView


    init {
        isTouchable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))

        // Each !! throws during construction if the layout lacks that id.
        titleView = contentView.findViewById<AppCompatTextView>(R.id.content)!!
        iconView = contentView.findViewById<AppCompatImageView>(R.id.icon)!!
        questionMarkView = contentView.findViewById<AppCompatImageView>(R.id.iv_question_mark)!!

        // A null medal also counts as empty here, so it hides the question mark and adds no click
        // handler.
        if (medal?.clickUrl.isNullOrEmpty()) {
            questionMarkView.visibility = View.GONE
        } else {
            contentView.setOnClickListener {
                if (medal !=null) {
                    medal.clickUrl?.let { url->
                        if (context is Activity) {
                            SchemeUtil.handleSchemeFrom(context, url)
                        }
                    }
                }
                // Dismisses even when the url is null or the context is not an Activity.
                dismiss()
            }
            questionMarkView.visibility = View.VISIBLE
        }
        medal?.let {
            titleView.text = it.desc
            // The icon is made visible and loaded only when url is non-null. Otherwise it keeps
            // its layout visibility.
            it.url?.let { url->
                iconView.visibility = View.VISIBLE
                var iconUrl = url
                ImageLoader2.loadPlainUrl(iconView, iconUrl)
            }
        }
    }

    fun showAnchoredTo(target: View) {
        val anchorLocation = IntArray(2)
        target.getLocationOnScreen(anchorLocation)

        // Example: at density 2, a target at x=400 px and 100 px wide gives 400 + 50 - 300 = 150
        // px.
        val offsetX = anchorLocation[0] + target.width / 2 -
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150f, Resources.getSystem().displayMetrics).toInt()

        // Subtracts the popup's own 80 dp height so its bottom meets the target's top. Example: a
        // target at y=1000 px at density 2 gives 840.
        val offsetY = anchorLocation[1] -
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80f, Resources.getSystem().displayMetrics).toInt()

        // TOP or START gravity makes the offsets absolute screen coordinates from the top-start
        // corner.
        showAtLocation(target, Gravity.TOP or Gravity.START, offsetX, offsetY)
    }


}
