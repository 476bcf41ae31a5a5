package unnamed

import android.content.Context
import com.bumptech.glide.load.engine.cache.DiskCache
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory
import java.io.File

/**
 * Glide's disk cache for the app's images: the "maga_image_cache" folder in the app's cache
 * directory, up to Glide's default size. The directory is looked up when the cache is built.
 */
class MagaDiskCacheFactory(context: Context) : DiskLruCacheFactory(
    DiskLruCacheFactory.CacheDirectoryGetter { File(context.cacheDir, "maga_image_cache") },
    DiskCache.Factory.DEFAULT_DISK_CACHE_SIZE.toLong()
)
