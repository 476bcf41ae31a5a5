/*
 * Lets the user flip AdCacheConfig's enabled flag and choose a detail type and a feed type, each
 * stored as 0 for both, 1 for native or 2 for banner. All seven clickable views share one listener
 * that calls onItemClick. onItemClick writes the new value to AdCacheConfig and then redraws the
 * marks by reading the config back, so what is shown comes from AdCacheConfig rather than from
 * local state. initViews binds the listeners first and then draws both the marks and the toggle,
 * so the screen opens showing the stored values.
 */
package com.garnenix.us.maga.ui.debug.ad

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.xunzhijishu.ciyuanmao.R
import unnamed.ActivityCacheBinding
import unnamed.AdCacheConfig
import unnamed.BaseActivity

class ActivityCacheAd : BaseActivity() {
    companion object Launcher {
        fun launch(context: Context) {
            context.startActivity(Intent(context, ActivityCacheAd::class.java))
        }
    }

    private lateinit var binding: ActivityCacheBinding

    private fun initViews() {
        bindListeners()
        updateChecks()
        updateToggle()
    }

    private fun onItemClick(view: View) {
        when {
            view.id == R.id.title_main -> {
                // Inverts whatever isEnabled currently returns and refreshes only the toggle mark.
                // The type marks are left as they are.
                AdCacheConfig.setEnabled(!AdCacheConfig.isEnabled())
                updateToggle()
            }

            else -> {
                AdCacheConfig.run {
                    when (view.id) {
                        R.id.detail_native -> {
                            setDetailType(1)
                        }

                        R.id.detail_banner -> {
                            setDetailType(2)
                        }

                        R.id.detail_both -> {
                            setDetailType(0)
                        }

                        R.id.feed_native -> {
                            setFeedType(1)
                        }

                        R.id.feed_banner -> {
                            setFeedType(2)
                        }

                        R.id.feed_both -> {
                            setFeedType(0)
                        }
                    }
                }
                // Runs after any click other than title_main, even one whose id matched no branch,
                // and redraws all six marks.
                updateChecks()
            }
        }
    }

    private fun bindListeners() {
        val onClickListener = View.OnClickListener {
            onItemClick(it)
        }
        binding.titleMain.setOnClickListener(onClickListener)
        binding.detailNative.setOnClickListener(onClickListener)
        binding.detailBanner.setOnClickListener(onClickListener)
        binding.detailBoth.setOnClickListener(onClickListener)
        binding.feedNative.setOnClickListener(onClickListener)
        binding.feedBanner.setOnClickListener(onClickListener)
        binding.feedBoth.setOnClickListener(onClickListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCacheBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViews()
    }

    fun updateToggle() {
        binding.titleCheck.visibility =
            if (AdCacheConfig.isEnabled()) View.VISIBLE else View.GONE
    }

    /**
     * Each group shows exactly one mark when its type is 0, 1 or 2. For example, a detail type of
     * 2 shows only checkDetailBanner, and a value outside that range shows none.
     */
    fun updateChecks() {
        binding.checkDetailBoth.visibility = if (AdCacheConfig.getDetailType() == 0) View.VISIBLE else View.GONE
        binding.checkDetailNative.visibility = if (AdCacheConfig.getDetailType() == 1) View.VISIBLE else View.GONE
        binding.checkDetailBanner.visibility = if (AdCacheConfig.getDetailType() == 2) View.VISIBLE else View.GONE

        binding.checkFeedBoth.visibility = if (AdCacheConfig.getFeedType() == 0) View.VISIBLE else View.GONE
        binding.checkFeedNative.visibility = if (AdCacheConfig.getFeedType() == 1) View.VISIBLE else View.GONE
        binding.checkFeedBanner.visibility = if (AdCacheConfig.getFeedType() == 2) View.VISIBLE else View.GONE
    }
}
