/*
 * Base holder for ad posts. bind only records the AdPost in boundPost, and each exposure update is
 * written to the log with its percent and idle flag.
 */
package com.garnenix.us.maga.ui.maga.feed.holder

import android.view.View
import com.garnenix.us.maga.api.entity.AdPost
import unnamed.BaseViewHolder
import unnamed.ExposureCallback
import unnamed.LazyViewModelHolder
import unnamed.Logger

abstract class AdsBasePostHolder(view: View) : BaseViewHolder<AdPost>(view), ExposureCallback {
    /**
     * Stays null until bind has run on this holder at least once.
     */
    var boundPost: AdPost? = null
    private val adHelper = lazy {
        createAdHelper(view)
    }

    companion object {
        fun createAdHelper(view: View): LazyViewModelHolder {
            return LazyViewModelHolder(view.context)
        }
    }

    override fun bind(data: AdPost) {
        boundPost = data
    }

    override fun onExposurePercent(percent: Int, idle: Boolean) {
        Logger.info("AdPostBase", "----------show percent---------$percent-----$idle")
    }
}
