/*
 * Shows a youth-protection status screen whose text and layout depend on an integer protection
 * type carried in the launching intent. Callers enter through start or startWithType in the
 * companion, which skip launching when the activity is already present and store the type under
 * one extra key. onCreate reads that type and draws the screen through updateViewState, and
 * onResume re-syncs types 0 and 1 with ProtectionManager's code state. While a code is set, a
 * delayed handler message finishes the screen, and the action button finishes it and opens
 * YouthProtectionCodeActivity with the current type.
 */
package cn.melbezo.frodo.youngmode

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import com.garnenix.us.maga.ActivityUtils
import com.xunzhijishu.ciyuanmao.R
import unnamed.ActivityStackUtils
import unnamed.BaseActivity
import unnamed.DebugLogUtil
import unnamed.YouthProtectionBinding

class YouthProtectionActivity : BaseActivity() {

    /**
     * Stays -1 until onCreate reads the extra; onResume may later change it between 0 and any
     * other value, so updateViewState must follow each change.
     */
    private var protectionType: Int = -1
    /**
     * Holds the delay in milliseconds of the latest scheduled timeout message.
     */
    private val handler: Handler = DelayHandler()
    private var nextCheckTime: Long = 0
    private lateinit var binding: YouthProtectionBinding

    companion object {
        /**
         * Picks 1 when ProtectionManager reports a protection code and 0 otherwise, so start
         * always sends one of these two values.
         */
        private fun putCurrentProtectionType(intent: Intent) {
            if (ProtectionManager.hasProtectionCode()) {
                intent.putProtectionType(1)
            } else {
                intent.putProtectionType(0)
            }
        }

        private fun Intent.putProtectionType(type: Int) {
            this.putExtra("key_protection_type", type)
        }

        /**
         * Returns without launching if the activity is found by either ActivityStackUtils check,
         * so a second instance is not stacked; with no top activity NEW_TASK is added, since the
         * context is then not an activity in a running task.
         */
        fun start(context: Context) {
            if (ActivityStackUtils.hasActivity(context, YouthProtectionActivity::class.java) || ActivityStackUtils.hasActivityInStack(context, YouthProtectionActivity::class.java)) {
                return
            }
            val intent = Intent(context, YouthProtectionActivity::class.java)
            putCurrentProtectionType(intent)
            if (ActivityUtils.RefreshActions.getTopActivity(context) == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent, null)
        }

        /**
         * Same duplicate guard and task-flag rule as start, but the caller chooses the type, e.g.
         * 2, 3, 4 or 8, which updateViewState draws as restricted-feature variants.
         */
        fun startWithType(context: Context, type: Int) {
            if (ActivityStackUtils.hasActivity(context, YouthProtectionActivity::class.java) || ActivityStackUtils.hasActivityInStack(context, YouthProtectionActivity::class.java)) {
                return
            }
            val intent = Intent(context, YouthProtectionActivity::class.java)
            intent.putProtectionType(type)
            if (ActivityUtils.RefreshActions.getTopActivity(context) == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent, null)
        }
    }

    /**
     * Only what 106 triggers onTimeout; any other message code is ignored.
     */
    inner class DelayHandler : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 106) {
                onTimeout()
            }
        }
    }

    fun finishWithResult() {
        setResult(RESULT_OK)
        finish()
    }

    /**
     * Finishes before launching so this screen does not stay behind the code page; the activity is
     * still usable as a context because finish only requests closing.
     */
    fun goToPasswordPage() {
        finishWithResult()
        YouthProtectionCodeActivity.launch(this, protectionType)
    }

    private fun onTimeout() {
        finishWithResult()
    }

    /**
     * Resets shared visibilities first so a switch from types 4 or 8 back to 0 or 1 restores the
     * status group and close button; a type with no branch, such as -1, keeps only this reset.
     */
    fun updateViewState() {
        binding.closeButton.visibility = View.VISIBLE
        binding.hintText.visibility = View.GONE
        binding.noticeView.visibility = View.GONE
        binding.statusGroup.visibility = View.VISIBLE
        when (protectionType) {
            0 -> {
                binding.statusIcon.isSelected = false
                binding.statusText.text = "青少年模式未开启"
                binding.statusText.setTextColor(resources.getColor(R.color.CT_1))
                binding.contentText.text = "只呈现青少年精品内容"
                binding.subText1.visibility = View.VISIBLE
                binding.subText1.text = "无法使用搜索、私信，发帖等功能"
                binding.subText2.visibility = View.VISIBLE
                binding.subText2.text = "单日累计使用超过60分钟，增加防沉迷提示；\n每日晚22:00-次日早6:00，无法使用次元锚"
                binding.noticeView.visibility = View.GONE
                binding.actionButton.text = "开启青少年模式"
            }

            1 -> {
                binding.statusIcon.isSelected = true
                binding.statusText.text = "青少年模式已开启"
                binding.statusText.setTextColor(resources.getColor(R.color.CP_1))
                binding.contentText.text = "只呈现青少年精品内容"
                binding.subText1.visibility = View.VISIBLE
                binding.subText1.text = "无法使用搜索、护卫队等功能"
                binding.subText2.visibility = View.VISIBLE
                binding.subText2.text = "单日累计使用超过60分钟，增加防沉迷提示；\n每日晚22:00-次日早6:00，无法使用次元锚"
                binding.actionButton.text = "关闭青少年模式"
            }

            2 -> {
                binding.statusIcon.isSelected = false
                binding.statusText.text = "青少年模式已开启"
                binding.statusText.setTextColor(resources.getColor(R.color.CT_1))
                binding.contentText.text = "开启状态下，无法使用发现和搜索功能"
                binding.subText1.visibility = View.GONE
                binding.subText2.visibility = View.GONE
                binding.actionButton.text = "关闭青少年模式"
            }

            3 -> {
                binding.statusIcon.isSelected = false
                binding.statusText.text = "青少年模式已开启"
                binding.statusText.setTextColor(resources.getColor(R.color.CT_1))
                binding.contentText.text = "开启状态下，无法进入审核专区"
                binding.subText1.visibility = View.GONE
                binding.subText2.visibility = View.GONE
                binding.actionButton.text = "关闭青少年模式"
            }

            // Types 8 and 4 replace the status group with the hint text and notice view.
            8 -> {
                binding.statusIcon.isSelected = false
                binding.statusText.text = "青少年模式已开启"
                binding.statusText.setTextColor(resources.getColor(R.color.CT_1))
                binding.hintText.visibility = View.VISIBLE
                binding.hintText.text = "开启状态下，无法使用该功能"
                binding.noticeView.visibility = View.VISIBLE
                binding.statusGroup.visibility = View.GONE
                binding.actionButton.text = "关闭青少年模式"
            }

            // Type 4 also hides the content, sub texts and close button, leaving only the action
            // button as a way out.
            4 -> {
                binding.statusIcon.isSelected = false
                binding.statusText.text = "青少年模式已开启"
                binding.statusText.setTextColor(resources.getColor(R.color.CT_1))
                binding.hintText.visibility = View.VISIBLE
                binding.hintText.text = "每日晚22:00-次日早6:00，点击「次元锚」页面，无内容"
                binding.noticeView.visibility = View.VISIBLE
                binding.statusGroup.visibility = View.GONE
                binding.contentText.visibility = View.GONE
                binding.subText1.visibility = View.GONE
                binding.subText2.visibility = View.GONE
                binding.closeButton.visibility = View.GONE
                binding.actionButton.text = "关闭青少年模式"
            }
        }
    }

    override fun onBackPressed() {
        // Type 4 hides the close button, so back is blocked too
        if (protectionType == 4) {
            return
        }
        finishWithResult()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = YouthProtectionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setWindowInsetsListener { }
        DebugLogUtil.logInfo("YouthProtectionActivity", "onCreate this = $this")
        // The extra is written by putProtectionType in the companion under this same key.
        protectionType = intent.getIntExtra("key_protection_type", -1)
        // -1: no type was passed in
        if (protectionType == -1) {
            // Finishing does not stop the rest of onCreate, so listeners are still set and
            // updateViewState runs with -1.
            finishWithResult()
        }
        binding.closeButton.setOnClickListener { finishWithResult() }
        updateViewState()
        binding.actionButton.setOnClickListener { goToPasswordPage() }
    }

    override fun onResume() {
        super.onResume()
        // Keeps types 0 and 1 consistent with the code state after returning from the code page;
        // with a code set, types 2, 3, 4 and 8 stay unchanged, but without one any non-zero type
        // drops to 0.
        if (ProtectionManager.hasProtectionCode()) {
            if (protectionType == 0) {
                protectionType = 1
                updateViewState()
            }
        } else if (protectionType != 0) {
            protectionType = 0
            updateViewState()
        }
        if (ProtectionManager.hasProtectionCode()) {
            // Adds 2000 ms to the time reported until the next window, e.g. 60000 ms gives a 62000
            // ms delay, after which onTimeout finishes the screen.
            nextCheckTime = ProtectionManager.getTimeUntilNextWindow() + 2000
            handler.sendEmptyMessageDelayed(106, nextCheckTime)
        }
    }
}
