/*
 * Holds a skip view behind a single busy flag. onCreate sets the flag right away, so every skip
 * tap afterwards only shows a short toast. The handler's message 0 closes the screen whenever such
 * a message arrives.
 */
package com.garnenix.us.maga.ui.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import unnamed.BaseActivity
import unnamed.SplashAdBinding
import unnamed.ToastUtils

class SplashAdActivity : BaseActivity() {
    private lateinit var binding: SplashAdBinding

    /**
     * Message 0 is the ad timeout, which closes the screen; other codes are not consumed.
     */
    private val timeoutHandler = Handler(Looper.getMainLooper()) { msg ->
        when (msg.what) {
            0 -> {
                finish()
                true
            }
            else -> false
        }
    }
    /**
     * Set during onCreate and never cleared in this class.
     */
    private var isProcessing = false

    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, SplashAdActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SplashAdBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupViews()
    }

    private fun setupViews() {
        bindClickListener()
        // Runs at creation, so even the first skip tap takes the toast branch.
        markProcessing()
    }

    private fun bindClickListener() {
        binding.skipView.setOnClickListener { view ->
            if (isProcessing) {
                // The skip tap shows a toast and leaves the screen open.
                ToastUtils.showShortToast("OnLoad")
            } else {
                markProcessing()
            }
        }
    }

    fun markProcessing() {
        isProcessing = true
    }
}
