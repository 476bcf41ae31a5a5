package unnamed

import android.net.Uri

/**
 * Addresses of files bundled in the app's assets, in the form image loaders read.
 */
object AssetResolver {
    private const val ASSET_ROOT = "file:///android_asset/"

    @JvmStatic
    fun assetPath(name: String): String = ASSET_ROOT + name

    @JvmStatic
    fun assetUri(name: String): Uri = Uri.parse(assetPath(name))

    @JvmStatic
    fun resolve(name: String): String = assetPath(name)
}
