/*
 * Defines the contract for an image request: it exposes the Fresco ImageRequest with its priority,
 * request level, source, feed state and extras, and accepts callbacks plus origin and subcategory
 * labels.
 */
package unnamed

import com.facebook.imagepipeline.common.Priority
import com.facebook.imagepipeline.request.ImageRequest

interface ImageRequestWrapper : Identifiable {
    fun getExtras(): Any?

    fun getFeedState(): FeedState?

    fun getId(): String

    fun getImageRequest(): ImageRequest

    fun getPriority(): Priority

    fun getRequestLevel(): ImageRequest.RequestLevel?

    fun getSource(): ImageSource?

    fun getSubcategory(): String?

    fun isEnabled(): Boolean

    fun isPrefetch(): Boolean

    fun setCallbacks(callbacks: ImageCallbacks?)

    fun setOrigin(origin: String?)

    fun setOriginAndSubcategory(origin: String?, subcategory: String?)
}
