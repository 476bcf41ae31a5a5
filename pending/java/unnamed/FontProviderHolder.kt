/*
 * Holds one lazily created FontProvider delegate and passes typeface requests straight to it. The
 * constructor is private, so default is the only way to get a holder; its first read wraps
 * FontProvider.instance.defaultProvider and caches it, and later reads return that cached holder.
 */
package unnamed

import android.content.res.AssetManager
import android.graphics.Typeface

/**
 * 包装类，用于存储 FontProvider 实例并通过 AssetManager 创建 Typeface 对象。
 * @property delegate FontProvider
 * @constructor (FontProvider)
 */
class FontProviderHolder private constructor(private val delegate: FontProvider) {

    fun createTypeface(fontFamilyName: String, style: Int, assetManager: AssetManager): Typeface {
        return delegate.createTypeface(fontFamilyName, style, assetManager)
    }

    companion object {
        private var instance: FontProviderHolder? = null

        @JvmStatic
        val default: FontProviderHolder
            get() {
                // The field is copied into a local because a mutable property cannot be smart cast
                // after the null check.
                var instance = instance
                if (instance == null) {
                    instance = FontProviderHolder(FontProvider.instance.defaultProvider)
                    FontProviderHolder.instance = instance
                }
                return instance!!
            }
    }
}
