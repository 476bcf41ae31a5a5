/*
 * Shows a password screen for youth mode, and the integer extra "key_protection_type" decides what
 * a correct entry does. Type 0 sets a new password: the entry is kept in the companion and launch
 * is called with type 5, which checks the next entry against that kept value. On a match in type 5
 * the code is saved, the open events are posted and the main page is started if it is not running.
 * Type 6 can't be closed; a correct code resets usage and starts a new one-hour countdown. Any
 * other type checks against the stored code and, on a match, clears it and posts the close event.
 */
package cn.melbezo.frodo.youngmode

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.garnenix.us.maga.ContextUtils
import com.garnenix.us.maga.MainActivity
import com.garnenix.us.maga.ResourceUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.ActivityStackUtils
import unnamed.ActivityYouthProtectionCodeBinding
import unnamed.BaseActivity
import unnamed.YouthModeCloseEvent
import unnamed.DeviceStateUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import unnamed.YouthModeOpenEvent
import unnamed.OpenYouthPreEvent
import unnamed.ToastUtils

class YouthProtectionCodeActivity : BaseActivity() {
    private lateinit var binding: ActivityYouthProtectionCodeBinding
    /**
     * Read from the intent extra in onCreate; the close button, back handling, the compare
     * callback and updateUI all branch on it.
     */
    var protectionType: Int = 0
        private set

    override fun enableDefaultConfig(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityYouthProtectionCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        observeWindowInsets {
        }
        // -1 is the default, so it marks a launch without the extra.
        val tempData = intent.getIntExtra("key_protection_type", -1)
        if (tempData == -1) {
            finish()
        }
        protectionType = tempData
        binding.closeView.setOnClickListener {
            // For the hourly tip the close button does nothing, so the screen can only be left by
            // entering the code.
            if (protectionType != TYPE_HOUR_TIP) {
                finish()
            }
        }
        // In the confirm step the target is the entry kept from the set step: if "1234" was set,
        // type 5 compares against "1234". Every other type uses the stored protection code.
        val proCode = if (protectionType == TYPE_VERIFY) {
            savedPassword
        } else {
            ProtectionManager.getProtectionCode()
        }
        binding.codeInputView.setCompareTarget(proCode, object : PasswordInputView.CompareCallback {
            // Only the set step acts here; it keeps the entry in the companion and calls launch
            // with the confirm type before finishing itself.
            override fun onPasswordSet(inputPsd: String) {
                if (protectionType == TYPE_SET) {
                    rememberPassword(inputPsd)
                    launch(this@YouthProtectionCodeActivity, TYPE_VERIFY)
                    finish()
                }
            }

            override fun onMismatch(oldPsd: String, newPsd: String) {
                ToastUtils.show("密码错误，请重试")
                // Clears the field so the next attempt starts empty.
                binding.codeInputView.setText("")
            }

            override fun onMatch(psd: String) {
                when (protectionType) {
                    TYPE_VERIFY -> {
                        //开启青少年
                        LiveEventBus.get<OpenYouthPreEvent>("event_open_youth_pre").post(OpenYouthPreEvent())
                        ProtectionManager.setProtectionCode(psd)
                        LiveEventBus.get<YouthModeOpenEvent>("event_open_youth")
                            .postDelay(YouthModeOpenEvent(), 500)
                        // Open the main page unless it is already running
                        if (!ActivityStackUtils.containsActivity(
                                this@YouthProtectionCodeActivity,
                                MainActivity::class.java
                            )
                            && !ActivityStackUtils.isTopActivity(
                                this@YouthProtectionCodeActivity,
                                MainActivity::class.java
                            )
                        ) {
                            val intent = Intent(this@YouthProtectionCodeActivity, MainActivity::class.java)
                            // Android treats a negative request code like a plain start, so no
                            // result comes back here.
                            startActivityForResult(intent, -1, null)
                        }
                        finish()
                    }

                    TYPE_HOUR_TIP -> {
                        // Usage is reset before the countdown starts again.
                        ProtectionManager.resetUsage()
                        ProtectionManager.startOneHourCountDown()
                        finish()
                    }

                    else -> {
                        //关闭-清除密码
                        ProtectionManager.setProtectionCode("")
                        // Turning off is posted as a delayed close event after the code is set to
                        // empty.
                        LiveEventBus.get<YouthModeCloseEvent>("event_close_youth").postDelay(
                            YouthModeCloseEvent(), 500
                        )
                        finish()
                    }
                }
            }
        })
        updateUI(protectionType)
    }

    fun updateUI(protectionType: Int) {
        when (protectionType) {
            // These types all show the enter-password title with the forgot link visible and the
            // tip hidden.
            1, 2, 3, 4, 7, 8 -> {
                binding.titleView.text = "输入密码"
                binding.tipView.visibility = View.INVISIBLE
                binding.forgetView.visibility = View.VISIBLE
            }

            TYPE_SET -> {
                binding.titleView.text = "设置密码"
                binding.tipView.text = "开始青少年模式，需要设置独立密码，用于解锁该模式，请牢记该密码"
            }

            TYPE_VERIFY -> {
                binding.titleView.text = "确认密码"
                binding.tipView.visibility = View.INVISIBLE
            }

            TYPE_HOUR_TIP -> {
                binding.titleView.text = "输入密码"
                binding.tipView.text =
                    "亲爱的皮友，你已累计使用次元锚60" + "" +
                            "分钟，由于当前处于青少年模式，需要输入密码才" +
                            "可继续使用。请皮友注意休息，合理安排时间。"
            }

            else -> {

            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Waits 200 ms and then focuses the input and opens the keyboard.
        MainScope().launch {
            delay(200)
            if (binding?.codeInputView != null) {
                binding.codeInputView.isFocusable = true
                binding.codeInputView.requestFocus()
                DeviceStateUtils.showKeyboard(binding.codeInputView, this@YouthProtectionCodeActivity)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        ResourceUtils.releaseWindow(this)
    }

    override fun onBackPressed() {
        // Back is ignored for the hourly tip, matching the close button.
        if (protectionType != TYPE_HOUR_TIP) {
            super.onBackPressed()
        }
    }

    companion object {
        private const val TYPE_SET = 0   //设置密码

        private const val TYPE_VERIFY = 5     //二次确认密码

        private const val TYPE_HOUR_TIP = 6    //超过1小时提示

        /**
         * Static, so a value kept by the set-step screen can be read by the confirm-step screen
         * that follows.
         */
        private var savedPassword: String? = null

        fun rememberPassword(value: String) {
            savedPassword = value
        }

        fun launch(context: Context, type: Int) {
            val action: (Intent) -> Unit = { intent -> putProtectionType(type, intent) }
            // Returns without starting anything if this screen is already in the stack or on top.
            if (ActivityStackUtils.containsActivity(context, YouthProtectionCodeActivity::class.java)
                || ActivityStackUtils.isTopActivity(context, YouthProtectionCodeActivity::class.java)
            ) {
                return
            }
            val intent = Intent(context, YouthProtectionCodeActivity::class.java)
            action.invoke(intent)
            // When the context does not resolve to an Activity, Android requires NEW_TASK to start
            // one.
            if (ContextUtils.findActivity(context) == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        private fun putProtectionType(type: Int, intent: Intent) {
            intent.putExtra("key_protection_type", type)
        }
    }
}
