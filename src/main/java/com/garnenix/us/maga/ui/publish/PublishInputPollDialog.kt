/*
 * Edits a poll, made of a question and two to four option rows, in a full-width dialog anchored to
 * the bottom of the screen. Construction sets up the window and the listeners and seeds two empty
 * options. showDialog can then load existing PollData, shows the dialog, and reveals the content
 * after a keyboard delay. The options list is the source for the rows: row listeners write into
 * it, refreshOptionViews redraws the rows from it, and onContentChanged gates the confirm button
 * on it. Whatever pollData holds at dismissal goes to the callback.
 */
package com.garnenix.us.maga.ui.publish

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.garnenix.us.maga.ui.publish.text.PollData
import com.garnenix.us.maga.ui.publish.widget.ItemInputPoll
import com.xunzhijishu.ciyuanmao.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.DebugLogUtil
import unnamed.DeviceStateUtils
import unnamed.PollCallback
import unnamed.PollItemListener
import unnamed.PublishPollBinding
import unnamed.ThemedAlertDialog

class PublishInputPollDialog(ctx: Context) : ThemedAlertDialog(ctx, R.style.Trihedron_CollectDialog) {

  /**
   * Cancelled in onDismissed; showKeyboard launches in a separate MainScope instead.
   */
  private val scope = CoroutineScope(Dispatchers.Main)

  /**
   * Set by bindPollData and overwritten by confirm; back leaves it unchanged, so the callback
   * receives the originally bound data or null.
   */
  private var pollData: PollData? = null
  private var callback: PollCallback? = null

  private val binding = PublishPollBinding.bind(View.inflate(context, R.layout.layout_publish_input_poll, null))

  /**
   * Row widgets by slot index 0 to 3; the indices match positions in options.
   */
  private val pollItems = ArrayList<ItemInputPoll>()
  /**
   * One string per visible row in display order; an empty string marks a row the user has not
   * filled in.
   */
  private val options = ArrayList<String>()

  private fun dismissSafely() {
    try {
      dismiss()
    } catch (e: Exception) {
      DebugLogUtil.d(e)
    }
  }

  /**
   * The order matters: initPollListeners fills pollItems before its own refreshOptionViews call
   * indexes into it.
   */
  init {
    setupWindow()
    bindListeners()
    initPollListeners()
  }

  private fun setupWindow() {
    window?.apply {
      setDimAmount(0.6f)
      setGravity(Gravity.BOTTOM)
      decorView.setPadding(0, 0, 0, 0)
      decorView.background = ColorDrawable(Color.TRANSPARENT)

      val layoutParams = attributes
      if (layoutParams != null) {
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes = layoutParams
      }
    }
    // Each dismissal path, including back and confirm, reaches the callback through this listener.
    setOnDismissListener { onDismissed(it) }
    setView(binding.root)
  }

  private fun onDismissed(di: DialogInterface?) {
    callback?.onResult(pollData)
    scope.cancel()
  }

  private fun bindListeners() {
    val listener = View.OnClickListener { onButtonClick(it) }
    binding.backButton.setOnClickListener(listener)
    binding.confirmButton.setOnClickListener(listener)
    binding.appendButton.setOnClickListener(listener)

    binding.inputEdit.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable?) {
        onContentChanged()
      }

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
      }
    })
  }

  private fun onButtonClick(view: View) {
    when (view.id) {
      R.id.back -> {
        dismissSafely()
      }
      R.id.confirm -> {
        val question = binding.inputEdit.text.toString()
        if (TextUtils.isEmpty(question)) {
          pollData = null
        } else {
          // Confirm is only enabled when the question and every option are non-empty; an empty
          // question here still yields null.
          pollData = PollData(question, options)
        }
        dismissSafely()
      }
      R.id.item_append -> {
        // The new empty entry takes the next slot; for example, with two options it becomes index
        // 2, and pollItem2 is cleared before it is shown.
        options.add("")
        pollItems[options.size - 1].setInputText("")
        refreshOptionViews()
      }
    }
  }

  /**
   * The content stays INVISIBLE from showDialog until roughly 240 ms later, after the keyboard
   * request, so the layout is not shown before the keyboard opens.
   */
  private fun showKeyboard() {
    MainScope().launch {
      delay(120)
      DeviceStateUtils.showKeyboard(binding.inputEdit)
      delay(120)
      binding.contentView.visibility = View.VISIBLE
    }
  }

  override fun dismiss() {
    try {
      DeviceStateUtils.hideKeyboard(binding.inputEdit)
    } catch (e: Exception) {
      DebugLogUtil.d(e)
    }
    super.dismiss()
  }

  fun initPollListeners() {
    binding.pollItem0.setPollListener(object : PollItemListener {
      override fun onTextChanged(content: String?) {
        // A null or empty value is stored as "", which onContentChanged treats as unfilled.
        options[0] = if (TextUtils.isEmpty(content)) "" else content!!
        onContentChanged()
      }

      override fun onRemoved() {
        // Removing shifts later options down one index; the refresh rewrites each row's text and
        // hint to match the new positions.
        options.removeAt(0)
        refreshOptionViews()
      }
    })
    pollItems.add(binding.pollItem0)
    binding.pollItem1.setPollListener(object : PollItemListener {
      override fun onTextChanged(content: String?) {
        options[1] = if (TextUtils.isEmpty(content)) "" else content!!
        onContentChanged()
      }

      override fun onRemoved() {
        options.removeAt(1)
        refreshOptionViews()
      }
    })
    pollItems.add(binding.pollItem1)
    binding.pollItem2.setPollListener(object : PollItemListener {
      override fun onTextChanged(content: String?) {
        // Slots 2 and 3 may still send text events while fewer options exist, so the write is
        // skipped when the index is out of range.
        if (options.size >= 3) {
          options[2] = if (TextUtils.isEmpty(content)) "" else content!!
        }
        onContentChanged()
      }

      override fun onRemoved() {
        options.removeAt(2)
        refreshOptionViews()
      }
    })
    pollItems.add(binding.pollItem2)
    binding.pollItem3.setPollListener(object : PollItemListener {
      override fun onTextChanged(content: String?) {
        if (options.size >= 4) {
          options[3] = if (TextUtils.isEmpty(content)) "" else content!!
        }
        onContentChanged()
      }

      override fun onRemoved() {
        options.removeAt(3)
        refreshOptionViews()
      }
    })
    pollItems.add(binding.pollItem3)

    // Starts with two blank options, the minimum that onContentChanged accepts.
    options.add("")
    options.add("")
    refreshOptionViews()
  }

  fun bindPollData(pollData: PollData) {
    this.pollData = pollData
    val question = if (TextUtils.isEmpty(pollData.title)) "" else pollData.title
    binding.inputEdit.setText(question)
    binding.inputEdit.setSelection(question.length)
    options.clear()
    // Replaces the two seeded blanks with the stored options.
    options.addAll(pollData.itemList)
    refreshOptionViews()
  }

  override fun onContentChanged() {
    // Confirm needs all three: at least two options, a non-empty question and no empty option. For
    // example, a question with options "A" and "" stays disabled.
    val enable = options.size >= 2
    var hasEmpty = false
    for (option in options) {
      if (TextUtils.isEmpty(option)) {
        hasEmpty = true
        break
      }
    }

    val emptyQuestion = TextUtils.isEmpty(binding.inputEdit.text.toString())
    val confirmEnable = enable && !emptyQuestion && !hasEmpty
    binding.confirmButton.isSelected = confirmEnable
    binding.confirmButton.isEnabled = confirmEnable
    binding.confirmButton.isClickable = confirmEnable
  }

  private fun refreshOptionViews() {
    val count = options.size
    // Hide the rows from the last option's slot onwards; the loop below shows the used ones again
    for (i in (count - 1) until 4) {
      pollItems[i].visibility = View.GONE
    }
    var i = 0
    for (option in options) {
      pollItems[i].visibility = View.VISIBLE
      pollItems[i].setInputText(option)
      pollItems[i].setHint(hintResIds[i])
      // True only when three or more options exist, so the count never drops below two via a row.
      pollItems[i].setRedDotVisible(count - 1 >= 2)
      i++
    }
    // Hidden at four options, the number of row slots.
    binding.appendButton.visibility = if (options.size < 4) View.VISIBLE else View.GONE
  }

  fun showDialog(callback: PollCallback, pollData: PollData?) {
    this.callback = callback
    binding.contentView.visibility = View.INVISIBLE
    // When no data is given, the two seeded blank options stay in place.
    pollData?.let { bindPollData(it) }
    try {
      show()
      showKeyboard()
    } catch (e: Exception) {
      DebugLogUtil.d(e)
    }
  }

  companion object {

    fun show(context: Context, pollData: PollData?, callback: PollCallback) {
      PublishInputPollDialog(context).showDialog(callback, pollData)
    }

    /**
     * Hint per slot index, applied in refreshOptionViews.
     */
    private val hintResIds =
      arrayOf(
        R.string.publish_input_poll_hint_0,
        R.string.publish_input_poll_hint_1,
        R.string.publish_input_poll_hint_2,
        R.string.publish_input_poll_hint_3)
  }
}
