/*
 * Builds a vertical stack of full-width login buttons from the inherited mList. Each constructor
 * runs StartupHelper.initialize, loads mList through LoginTypeHelper and MagaConfig, and then
 * calls setupLayout. setupLayout sets the vertical orientation before the base class setup.
 * addLoginButton styles each button, binds it with bindLoginMode and appends it below the others.
 */
package com.garnenix.us.maga.ui.widget.login

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.garnenix.us.maga.MagaConfig
import com.garnenix.us.maga.ResourceUtils
import com.xunzhijishu.ciyuanmao.R
import unnamed.BaseLoginView
import unnamed.LoginTypeHelper
import unnamed.LoginTypeItem
import unnamed.StartupHelper

class LoginVerticalView : BaseLoginView {
    constructor(context: Context) : super(context) {
        StartupHelper.initialize()
        // mList is loaded before setupLayout, so it is set when super.setupLayout runs.
        loadMList()
        setupLayout()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        StartupHelper.initialize()
        loadMList()
        setupLayout()
    }

    override fun setupLayout() {
        orientation = VERTICAL
        super.setupLayout()
    }

    override fun addLoginButton(drawableLeft: Drawable, textHint: String, loginMode: String) {
        val button = TextView(context)
        val lp = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResourceUtils.dp(42f))
        lp.gravity = Gravity.CENTER
        // Every button is inset 40dp on both sides. Only buttons after the first get a 15dp top
        // gap, so a stack of three has two gaps.
        if (childCount == 0) {
            lp.setMargins(ResourceUtils.dp(40f), 0, ResourceUtils.dp(40f), 0)
        } else {
            lp.setMargins(ResourceUtils.dp(40f), ResourceUtils.dp(15f), ResourceUtils.dp(40f), 0)
        }
        button.setPadding(ResourceUtils.dp(15f), 0, ResourceUtils.dp(35f), 0)
        button.background = ResourceUtils.getDrawable(R.drawable.bg_login_button)

        // Bounds must be set here because setCompoundDrawables uses the bounds the drawable
        // already has.
        drawableLeft.setBounds(0, 0, ResourceUtils.dp(20f), ResourceUtils.dp(20f))
        button.text = textHint
        button.setTextSize(14f)
        button.setTextColor(ResourceUtils.getColor(R.color.edit_text))
        button.gravity = Gravity.CENTER
        button.setCompoundDrawables(drawableLeft, null, null, null)

        bindLoginMode(button, loginMode)

        addView(button, lp)
    }

    /**
     * If validUpTypes yields a non-empty list, that list is kept. If it is null or empty, and
     * validDownTypes is null or empty too, facebook and google entries are used instead.
     */
    fun loadMList() {
        mList = LoginTypeHelper.validUpTypes(MagaConfig.loginUpTypeList).let localVails@ { types ->
            if (types.isNullOrEmpty()) {
                return@localVails LoginTypeHelper.validDownTypes(MagaConfig.loginDownTypeList)
                    .let serverVails@ { denTypes ->
                    if (denTypes.isNullOrEmpty()) {
                        return@serverVails arrayListOf(
                            LoginTypeItem(null, null, "facebook"),
                            LoginTypeItem(null, null, "google")
                        )
                    }
                    return@serverVails LoginTypeHelper.validUpTypes(MagaConfig.loginUpTypeList)
                }
            }
            return@localVails LoginTypeHelper.validUpTypes(MagaConfig.loginUpTypeList)
        }
    }
}
