/*
 * Ad holder that binds its view through AdMobPostBinding and accepts every AdPost it is offered.
 */
package com.garnenix.us.maga.ui.maga.feed.holder

import android.view.View
import com.garnenix.us.maga.api.entity.AdPost
import unnamed.AdMobPostBinding

class AdMobPostHolder(view: View) : AdsBasePostHolder(view) {
    val binding = AdMobPostBinding.bind(view)
    override fun accept(data: AdPost): Boolean = true
}
