/*
 * Builds a horizontal row of login buttons from the inherited mList. Each constructor runs
 * StartupHelper.initialize, fills mList through LoginTypeHelper and MagaConfig, and then calls
 * setupLayout. setupLayout sets the horizontal orientation before the base setup runs.
 * addLoginButton styles each button as an equal-width cell, binds it to its mode string with
 * bindLoginMode, and appends it.
 */
package com.garnenix.us.maga.ui.widget.login

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import com.garnenix.us.maga.MagaConfig
import com.garnenix.us.maga.ResourceUtils
import com.xunzhijishu.ciyuanmao.R
import unnamed.BaseLoginView
import unnamed.LoginTypeHelper
import unnamed.LoginTypeItem
import unnamed.StartupHelper

class LoginHorizontalView : BaseLoginView {
    constructor(context: Context) : super(context) {
        StartupHelper.initialize()
        // mList is filled before setupLayout, so it is already set when super.setupLayout runs.
        loadMList()
        setupLayout()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        StartupHelper.initialize()
        loadMList()
        setupLayout()
    }

    override fun setupLayout() {
        orientation = HORIZONTAL
        super.setupLayout()
    }

    override fun addLoginButton(drawableLeft: Drawable, textHint: String, loginMode: String) {
        val button = TextView(context)
        // Zero width with weight 1 splits the row evenly, so three buttons each take a third of
        // the width.
        val lp = LayoutParams(0, ResourceUtils.dp(42f))
        lp.gravity = Gravity.CENTER
        if (childCount == 0) {
            lp.setMargins(0, 0, 0, 0)
        } else {
            // Only the first child sits flush; each later button gets a 5dp gap on its left.
            lp.setMargins(ResourceUtils.dp(5f), 0, 0, 0)
        }
        lp.weight = 1f
        // A lone button gets 35dp of right padding. With two or more entries, or a null mList, the
        // right padding is 5dp.
        if(mList?.size == 1){
            button.setPadding(ResourceUtils.dp(15f), 0, ResourceUtils.dp(35f), 0)
        }else {
            button.setPadding(ResourceUtils.dp(15f), 0, ResourceUtils.dp(5f), 0)
        }
        button.background = ResourceUtils.getDrawable(R.drawable.bg_login_button)

        // setCompoundDrawables draws with the drawable's existing bounds, so they are set to a
        // 20dp square first.
        drawableLeft.setBounds(0, 0, ResourceUtils.dp(20f), ResourceUtils.dp(20f))
        button.text = textHint
        button.setTextSize(14f)
        button.setTextColor(ResourceUtils.getColor(R.color.edit_text))
        button.gravity = Gravity.CENTER
        button.setCompoundDrawables(drawableLeft, null, null, null)

        bindLoginMode(button, loginMode)

        this.addView(button, lp)
    }

    /**
     * When validUpTypes yields null or empty, the down-type list is used. When that is also null
     * or empty, phone and email entries are used, with null first two arguments.
     */
    fun loadMList() {
        mList = LoginTypeHelper.validUpTypes(MagaConfig.loginUpTypeList).let localVails@ { types ->
            if (types.isNullOrEmpty()) {
                return@localVails LoginTypeHelper.validDownTypes(MagaConfig.loginDownTypeList)
                    .let serverVails@ { denTypes ->
                    if (denTypes.isNullOrEmpty()) {
                        return@serverVails arrayListOf(
                            LoginTypeItem(null, null, "phone"),
                            LoginTypeItem(null, null, "email")
                        )
                    }
                    return@serverVails LoginTypeHelper.validDownTypes(MagaConfig.loginDownTypeList)
                }
            }
            return@localVails LoginTypeHelper.validDownTypes(MagaConfig.loginDownTypeList)
        }
    }
}
