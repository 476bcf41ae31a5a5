/*
 * Callback pair that receives either a loaded BannerResult or the Throwable that stopped the load.
 */
package com.garnenix.us.maga.api.user

import com.garnenix.us.maga.api.entity.BannerResult

interface OnBannerLoadListener {
    fun onSuccess(fetchBannerData: BannerResult)

    fun onFailed(t: Throwable)
}
