/*
 * Binds a BannerResult to a card built around binding.b and binding.c. init chains t(true) and
 * v(1500) on binding.b and adds a page listener that forwards each scroll position and offset to
 * binding.c. onBindData applies the result's interval and sets binding.c's count. For a valid
 * result it then passes a Banner-drawing ImageLoader to w, the banner list to x and true to A; an
 * invalid result only hides binding.b.
 */
package com.garnenix.us.maga.ui.discovery.holder

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.Banner
import com.garnenix.us.maga.api.entity.BannerResult
import com.youth.banner.loader.ImageLoader
import unnamed.BaseViewHolder
import unnamed.DiscoveryBannerBinding
import unnamed.ImageLoader2

class DiscoveryBannerCard(view: View) :
    BaseViewHolder<BannerResult>(view) {
    val binding = DiscoveryBannerBinding.bind(view)

    init {
        binding.b
            .t(true)
            .v(1500)
            .setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    binding.c.onPageScrolled(position, positionOffset)
                }

                override fun onPageSelected(position: Int) {

                }

                override fun onPageScrollStateChanged(state: Int) {
                }

            })
    }

    override fun onBindData(data: BannerResult) {
        // 设置轮播间隔
        if (data.interval > 0) {
            // interval is converted to Int and multiplied by 1000, so 3 becomes 3000 in place of
            // the 1500 from init. A zero or negative interval keeps whatever v last received.
            binding.b.v(data.interval.toInt() * 1000)
        }
        // The count is set even when the result is invalid and binding.b ends up hidden.
        binding.c.setCount(data.banners.size)
        binding.b.visibility = if (data.isValidBanner) View.VISIBLE else View.GONE
        if (data.isValidBanner) {
            binding.b
                .w(object : ImageLoader() {
                    private fun onBannerClick(imageView: ImageView, banner: Banner, it: View) {
                        (imageView.context as? Activity)?.let {
                            banner.scheme?.run {
                                ResourceUtils.openScheme(this, it)
                            }
                        }
                    }

                    override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
                        // Unchecked cast: any path that is not a Banner throws ClassCastException.
                        val banner = path as Banner
                        if (imageView != null) {
                            imageView.scaleType = ImageView.ScaleType.FIT_XY
                            ImageLoader2.loadRoundedUrl(
                                imageView,
                                banner.imageUrl.orEmpty(),
                                0
                            )
                            imageView.setOnClickListener {
                                onBannerClick(imageView, banner, it)
                            }
                        }
                    }

                })
            binding.b.x(data.banners)
            binding.b.A(true)
        }
    }

    override fun onPartialUpdate(data: BannerResult): Boolean {
        return false
    }
}
