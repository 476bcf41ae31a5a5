/*
 * Builds the about screen: a version label, a registration number and rows that each open a
 * browser page. onCreate inflates the view binding, applies window insets, then wires each row to
 * launch BrowserActivity with "url" and "Title" extras. A launch is skipped while
 * ActivityStackUtils reports a BrowserActivity already present, so quick repeated taps do not
 * stack duplicate pages.
 */
package com.garnenix.us.maga.ui.setting

import android.content.Intent
import android.os.Bundle
import com.garnenix.us.maga.ui.webview.BrowserActivity
import com.xunzhijishu.ciyuanmao.R
import unnamed.ActivitySettingAboutBinding
import unnamed.ActivityStackUtils
import unnamed.BaseActivity
import unnamed.LicenceLinks

class SettingAboutActivity: BaseActivity() {

    /**
     * Assigned in onCreate before any listener can read it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivitySettingAboutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingAboutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Only the top inset becomes padding and the other sides are set to zero, so any side
        // padding the container had is replaced.
        setWindowInsetsListener {
            binding.contentContainer.setPadding(0, it.topInset, 0, 0)
        }

        binding.backButton.setOnClickListener {
            onBackPressed()
        }

        val versionCode = "1.0.3"
        // Adds a "V" prefix, so "1.0.3" is shown as "V1.0.3" in versionText.
        val versionName = "V$versionCode"

        // The item's inner binding and value view are nullable, so the text is set only when both
        // exist.
        binding.icpItem.binding?.apply {
            valueText?.text = "京ICP备2022002166号-12A"
        }
        binding.icpItem.setOnClickListener {
            // Skip if a browser page is already open
            if (ActivityStackUtils.containsActivity(this, BrowserActivity::class.java) || ActivityStackUtils.isActivityInStack(this, BrowserActivity::class.java)) return@setOnClickListener
            val intent = Intent(this, BrowserActivity::class.java)
            intent.putExtra("url", "https://beian.miit.gov.cn/")
            intent.putExtra("Title", "ICP备案")
            // A negative request code means no result comes back, so this behaves like a plain
            // start.
            startActivityForResult(intent, -1, null)
        }

        binding.versionText.text = versionName

        // The remaining rows repeat the same guard and launch, differing only in the url and Title
        // extras; the last two take their titles from string resources.
        binding.thirdPartySdkItem.setOnClickListener {
            if (ActivityStackUtils.containsActivity(this, BrowserActivity::class.java) || ActivityStackUtils.isActivityInStack(this, BrowserActivity::class.java)) return@setOnClickListener
            val intent = Intent(this, BrowserActivity::class.java)
            intent.putExtra("url", LicenceLinks.serviceUrl)
            intent.putExtra("Title", "第三方SDK列表")
            startActivityForResult(intent, -1, null)
        }

        binding.personalInfoItem.setOnClickListener {
            if (ActivityStackUtils.containsActivity(this, BrowserActivity::class.java) || ActivityStackUtils.isActivityInStack(this, BrowserActivity::class.java)) return@setOnClickListener
            val intent = Intent(this, BrowserActivity::class.java)
            intent.putExtra("url", LicenceLinks.supportUrl)
            intent.putExtra("Title", "个人信息收集清单")
            startActivityForResult(intent, -1, null)
        }

        binding.termsOfUseItem.setOnClickListener {
            if (ActivityStackUtils.containsActivity(this, BrowserActivity::class.java) || ActivityStackUtils.isActivityInStack(this, BrowserActivity::class.java)) return@setOnClickListener
            val intent = Intent(this, BrowserActivity::class.java)
            intent.putExtra("url", LicenceLinks.termsOfUseUrl)
            intent.putExtra("Title", getString(R.string.setting_about_terms_of_use))
            startActivityForResult(intent, -1, null)
        }

        binding.privacyPolicyItem.setOnClickListener {
            if (ActivityStackUtils.containsActivity(this, BrowserActivity::class.java) || ActivityStackUtils.isActivityInStack(this, BrowserActivity::class.java)) return@setOnClickListener
            val intent = Intent(this, BrowserActivity::class.java)
            intent.putExtra("url", LicenceLinks.privacyPolicyUrl)
            intent.putExtra("Title", getString(R.string.setting_about_privacy_policy))
            startActivityForResult(intent, -1, null)
        }

        // Returning false leaves the long press unconsumed, so this row does not mark it as
        // handled.
        binding.aboutItem.setOnLongClickListener {
            false
        }
    }

}
