/*
 * Bottom-bar tab page that always reports itself as not transparent.
 */
package unnamed

/**
 * A page of the main screen's bottom bar.
 */
open class BaseTabFragment : BaseFragment(), PageTransparencyProvider {

    override fun isPageTransparent(): Boolean = false
}
