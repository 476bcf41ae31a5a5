/*
 * Configures the app-wide Glide instance: the progress and WebP modules are added to the registry,
 * and the disk cache is built by MagaDiskCacheFactory.
 */
package com.garnenix.us.maga

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.webp.WebpGlideLibraryModule
import com.bumptech.glide.module.AppGlideModule
import unnamed.MagaDiskCacheFactory
import unnamed.ProgressGlideModule

class MagaGlide : AppGlideModule() {
    /**
     * Returning false stops Glide from looking for modules declared in the manifest, so the needed
     * modules are registered directly in registerComponents.
     */
    override fun isManifestParsingEnabled(): Boolean {
        return false
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        super.registerComponents(context, glide, registry)
        ProgressGlideModule().registerComponents(context, glide, registry)
        WebpGlideLibraryModule().registerComponents(context, glide, registry)
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        super.applyOptions(context, builder)
        // This replaces Glide's default disk cache factory.
        builder.setDiskCache(MagaDiskCacheFactory(context))
    }
}
