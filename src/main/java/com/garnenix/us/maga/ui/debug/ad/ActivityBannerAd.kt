/*
 * Shows a screen with one row per ad size name from AdSizeProvider, drawn by a BannerAdapter
 * created with a fixed ad unit string. onCreate inflates the binding and then runs initUi. initUi
 * wires the click listener, gives binding.c a vertical LinearLayoutManager and the adapter, and
 * fills the adapter with the rows. The same adapter instance lives as long as the activity and is
 * released through destroy() in onDestroy.
 */
package com.garnenix.us.maga.ui.debug.ad

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.garnenix.us.maga.ActivityUtils
import unnamed.ActivityBannerBinding
import unnamed.ActivityStackUtils
import unnamed.BannerAdapter
import unnamed.BannerItem
import unnamed.BaseActivity

class ActivityBannerAd : BaseActivity() {
    companion object Launcher {
        fun launch(context: Context) {
            // Returns without starting anything if either stack check reports this activity, so
            // launch does not add a second copy while one is reported.
            if (ActivityStackUtils.isActivityAtTop(context, ActivityBannerAd::class.java) || ActivityStackUtils.isActivityInStack(context, ActivityBannerAd::class.java))
                return
            Intent(context, ActivityBannerAd::class.java).apply {
                putExtra()
                // NEW_TASK is added only when ActivityUtils.find returns null. Android requires
                // that flag when the starting context is not an Activity.
                if (ActivityUtils.find(context) == null)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }.also {
                context.startActivity(it, null)
            }
        }

        @Suppress("UNUSED_PARAMETER")
        private fun Intent.putExtra() {}
    }

    private lateinit var binding: ActivityBannerBinding
    private val adapter: BannerAdapter = BannerAdapter("ca-app-pub-0000000000000000/0000000000")

    fun onBackClick(view: View) {
        finish()
    }

    private fun initUi() {
        setupListeners()
        setupRecycler()
        loadBannerList()
    }

    private fun setupRecycler() {
        binding.c.layoutManager = LinearLayoutManager(this)
        binding.c.adapter = adapter
    }

    private fun setupListeners() {
        binding.b.setOnClickListener { onBackClick(it) }
    }

    fun loadBannerList() {
        val bannerItems = mutableListOf<BannerItem>()
        // Builds one BannerItem per name in array order, so the ten names give ten rows. setItems
        // then receives the whole list at once.
        AdSizeProvider.SizeMethodNames.getSizeMethodNames().forEach {
            bannerItems += BannerItem(it)
        }
        adapter.setItems(bannerItems)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBannerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initUi()
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter.destroy()
    }
}
