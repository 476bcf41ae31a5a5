/*
 * Shows a report dialog with a list of selectable options, a confirm button and an optional
 * free-text field. The init block inflates the layout, sets up the window, filters and listeners,
 * and attaches the list adapter. show() adds padding, a background and full screen width, then
 * fades the dim in. Tapping a row leaves at most the tapped option selected; getSelectedOption
 * finds that option, confirm is enabled only while one exists, and option 203 reveals the text
 * input. The static reporting flag is cleared on dismiss and on close.
 */
package com.garnenix.us.maga.ui.maga.feed.view.ads

import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.Option
import com.garnenix.us.maga.ui.maga.feed.view.ads.holder.AdsReportHolder
import com.xunzhijishu.ciyuanmao.R
import unnamed.AnimationLoader
import unnamed.FlowAdapter
import unnamed.DeviceStateUtils
import unnamed.LengthLimitInputFilter
import unnamed.PopAdCommonBinding

class AdListReportDialog(context: Context) : Dialog(context) {
    /**
     * Inflated without a parent and set as the content view in init; it is ready there because
     * Kotlin runs property initializers and init blocks in source order.
     */
    private val binding = PopAdCommonBinding.bind(View.inflate(getContext(), R.layout.pop_ad_common, null))
    private val adapter = FlowAdapter.Builder().bindHolder(AdsReportHolder::class.java).build()

    companion object {
        // Exposed as a plain static field to Java callers; every path in this class that ends the
        // dialog sets it back to false.
        @JvmField
        var reporting = false
    }

    override fun show() {
        super.show()
        // Converts dp to pixels with the system display metrics: 30dp left and right, 5dp top, 0
        // bottom. At density 2.0 this gives 60, 10, 60, 0 px.
        setListPadding(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, Resources.getSystem().displayMetrics).toInt(),
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, Resources.getSystem().displayMetrics).toInt(),
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, Resources.getSystem().displayMetrics).toInt(),
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, Resources.getSystem().displayMetrics).toInt()
        )
        setContentBackground(
            context.resources.getDrawable(
                R.drawable.shape_white_corner6_card
            )
        )
        // Runs after super.show(), so the window is set up before its width and gravity are
        // changed.
        window!!.attributes.width = AnimationLoader.getScreenWidth()
        window!!.setGravity(Gravity.CENTER)

        // Fades the background dim from 0 to 0.4 over 100 ms instead of applying it at once.
        val animator = ValueAnimator.ofFloat(0f, 0.4f)
        animator.duration = 100
        animator.addUpdateListener { animation ->
            window!!.setDimAmount(
                animation.animatedValue as Float
            )
        }
        animator.start()
    }

    /**
     * Hides the keyboard while editText is still attached, then clears the flag and closes the
     * dialog.
     */
    override fun dismiss() {
        reporting = false
        DeviceStateUtils.hideKeyboard(binding.editText)
        super.dismiss()
    }

    fun getBinding(): PopAdCommonBinding {
        return binding
    }

    fun setContentBackground(drawable: Drawable?) {
        binding.contentLayout.setBackground(drawable)
    }

    fun setListPadding(left: Int, top: Int, right: Int, bottom: Int) {
        binding.recyclerView.setPadding(left, top, right, bottom)
    }

    init {
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = window
        if (window != null) {
            // Clearing these flags lets the dialog take focus so the edit text can receive
            // keyboard input.
            window.clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
            )
            // With adjust-resize the layout shrinks above the keyboard; with state-hidden the
            // keyboard stays closed when the dialog opens.
            window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
            )
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }
        setCanceledOnTouchOutside(true)
        setContentView(binding.root)

        // Confirm starts disabled and is enabled only once an option is selected in the row click
        // handler.
        setConfirmEnabled(false)

        // The 200 passed here matches the denominator shown by updateCountText.
        binding.editText.setFilters(
            arrayOf<InputFilter>(
                LengthLimitInputFilter(
                    200, ResourceUtils.getString(R.string.report_length_limit_tip)
                )
            )
        )
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                updateCountText()
            }
        })
        // IME send acts like pressing confirm; returning false leaves the action unconsumed.
        binding.editText.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                binding.confirmButton.callOnClick();
            }
            return@setOnEditorActionListener false
        }

        binding.editText.setOnClickListener { v ->
            binding.inputLayout.postDelayed(
                {
                    binding.scrollView.fullScroll(View.FOCUS_DOWN)
                }, 500L
            )
        }

        binding.closeButton.setOnClickListener {
            reporting = false
            DeviceStateUtils.hideKeyboard(binding.editText)
            dismiss()
        }

        // The delay of 510 ms gives layout changes time to settle before ShowInputRunnable opens
        // the keyboard.
        binding.editText.setOnClickListener { v ->
            binding.editText.postDelayed(ShowInputRunnable(this), 510L);
        }

        // Dismisses first, then stores the untrimmed input in the button's tag.
        binding.confirmButton.setOnClickListener { v ->
            dismiss()
            v.tag = binding.editText.text.toString()
            val selectedOption = getSelectedOption()
            if (selectedOption != null) {
                if (selectedOption.id != 203) {
                    selectedOption.desc
                } else {
                    binding.editText.text.toString()
                }
            }
        }

        binding.recyclerView.setLayoutManager(LinearLayoutManager(context))
        binding.recyclerView.setAdapter(adapter)

        adapter.addSugarHolderListener(object :
            FlowAdapter.HolderListener<AdsReportHolder>(AdsReportHolder::class.java) {
            override fun onBind(holder: AdsReportHolder) {
                super.onBind(holder)
                // Toggles the tapped option and clears every other selected one, passing only
                // changed rows to itemUpdate. Example: with A selected, tapping B selects B and
                // clears A; tapping B again leaves nothing selected and disables confirm.
                holder.itemView.setOnClickListener { v ->
                    for (obj in adapter.list) {
                        if (obj is Option) {
                            if (obj.id == holder.data.id) {
                                obj.isSelect = !obj.isSelect
                                adapter.itemUpdate(binding.recyclerView, obj)
                            } else {
                                if (obj.isSelect) {
                                    obj.isSelect = false
                                    adapter.itemUpdate(binding.recyclerView, obj)
                                }
                            }
                        }
                    }
                    val selectedOption = getSelectedOption()
                    setConfirmEnabled(selectedOption != null)
                    // option 203 shows the free-text input
                    if (selectedOption != null && selectedOption.id == 203) {
                        binding.inputLayout.visibility = View.VISIBLE
                        DeviceStateUtils.showKeyboard(binding.editText)
                    } else {
                        binding.inputLayout.visibility = View.GONE
                        DeviceStateUtils.hideKeyboard(binding.editText)
                    }
                }
            }
        })
    }

    /**
     * Returns the first selected Option in list order, or null when none is selected or the list
     * holds no Option.
     */
    fun getSelectedOption(): Option? {
        for (obj in adapter.list) {
            if (obj is Option) {
                if (obj.isSelect) {
                    return obj
                }
            }
        }
        return null
    }

    fun setConfirmEnabled(enable: Boolean) {
        // Sets both states so the button's look and its clickability always agree.
        binding.confirmButton.isSelected = enable
        binding.confirmButton.isEnabled = enable
    }

    /**
     * Counts the full length, including edge whitespace, when any character above code 32 exists;
     * otherwise it counts 0. Example: "  ab " shows 5/200, and "   " shows 0/200.
     */
    fun updateCountText() {
        var number = 0
        if (!TextUtils.isEmpty(binding.editText.text)) {
            val text: String = binding.editText.text.toString()
            val len = text.length
            var st = 0
            var end = len - 1
            var isCheck = 0
            // trim chars <= ' ' from both ends; blank text counts as 0
            while (st <= end) {
                // While isCheck is 0, st moves forward past leading characters of code 32 or less.
                // After the first other character, end moves backward past trailing ones until
                // another non-space stops it.
                val s = if (isCheck == 0) {
                    st
                } else {
                    end
                }
                val hasSpace = text[s].code <= 32
                if (isCheck == 0) {
                    if (!hasSpace) {
                        isCheck = 1
                    } else {
                        st++
                    }
                } else {
                    if (hasSpace) {
                        end--
                    } else break
                }
            }
            // If only blank characters were found, st passes end and the subsequence is empty,
            // giving 0.
            number =
                if (!TextUtils.isEmpty(text.subSequence(st, end + 1).toString())) binding.editText.text.length else 0
        }
        binding.countText.text = String.format("%d/200", number)

    }

    /**
     * Holds the dialog so a delayed post can open the keyboard on its edit text.
     */
    class ShowInputRunnable(private val dialog: AdListReportDialog) : Runnable {
        override fun run() {
            DeviceStateUtils.showKeyboard(dialog.getBinding().editText)
        }
    }
}
