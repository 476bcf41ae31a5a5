/*
 * Hosts a FeedbackFragment and shows its page state in the top bar. The fragment reports load
 * start, progress, title and load end through a listener, and gets user info JSON from it.
 * onCreate reuses a fragment found by tag after recreation and gives it the listener again;
 * otherwise it adds a new one. Back presses go through the fragment's history first.
 */
package com.garnenix.us.maga.ui.webview

import android.os.Bundle
import android.view.View

import com.garnenix.us.maga.api.HttpEngine
import com.garnenix.us.maga.ui.auth.AuthManager
import com.xunzhijishu.ciyuanmao.R

import org.json.JSONObject

import unnamed.ActivityFeedbackBinding
import unnamed.FeedbackFragment
import unnamed.WindowInsetsInfo
import unnamed.BaseActivity
import unnamed.FeedbackFragmentListener
import androidx.core.content.ContextCompat

class FeedbackActivity : BaseActivity() {

    private lateinit var binding: ActivityFeedbackBinding

    /**
     * Null until onCreate either finds the tagged fragment or creates a new one.
     */
    private var fragment: FeedbackFragment? = null

    private val feedbackListener = object : FeedbackFragmentListener {
        override fun onLoadStart() {
            binding.progressBar.visibility = View.VISIBLE
        }

        override fun onTitleChanged(title: String) {
            binding.title.text = title
        }

        override fun onProgressChanged(progress: Int) {
            binding.progressBar.progress = progress
        }

        override fun onLoadEnd() {
            binding.progressBar.visibility = View.INVISIBLE
        }

        // A null profile value makes JSONObject.put remove that key, so absent fields are left
        // out. HttpEngine.fillHeaderInfo then adds its own fields to the same object.
        override fun getUserInfo(): JSONObject {
            val h = JSONObject()
            h.put("h_nickname", AuthManager.getAuth()?.profile?.name)
            h.put("h_avatar", AuthManager.getAuth()?.profile?.avatar)
            h.put("h_avatarurl", AuthManager.getAuth()?.profile?.avatarUrl?.origin?.url)
            HttpEngine.fillHeaderInfo(h)
            return h
        }
    }

    override fun onBackPressed() {
        // Checked null-safely, so a back press before the fragment exists falls through to the
        // default behaviour.
        if (fragment?.canGoBack() == true) {
            fragment!!.goBack()
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFeedbackBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setLightTopInsetsListener { windowInsetsInfo: WindowInsetsInfo ->
            binding.topBar.setPadding(0, windowInsetsInfo.top, 0, 0)
        }

        // The back button goes through onBackPressed, so it steps back through the fragment's
        // history before closing.
        binding.back.setOnClickListener { onBackPressed() }

        val progressDrawable =
            ContextCompat.getDrawable(this, R.drawable.webview_progressbar)

        binding.progressBar.progressDrawable = progressDrawable
        // The tag set by the replace call below lets a recreated activity find the fragment that
        // the fragment manager restored.
        val f = supportFragmentManager.findFragmentByTag("FeedbackFragment")
        if (f is FeedbackFragment) {
            fragment = f
            // A recreated fragment has no listener, so it is handed this activity's one.
            f.listener = feedbackListener
            supportFragmentManager.beginTransaction()
                .show(fragment!!)
                .commitAllowingStateLoss()
        } else {
            fragment = FeedbackFragment.Companion.newInstance(feedbackListener)
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, fragment!!, "FeedbackFragment")
                .commitAllowingStateLoss()
        }
    }
}
