/*
 * Loads remote and placeholder images into ImageViews through Glide, and builds CDN image URLs
 * from MagaConfig.configJson. Each loader picks a Glide context from the view, builds options for
 * crop, corner rounding, placeholder and caching, then calls into(view), which replaces any
 * earlier request on that view. Avatar loading resolves a URL from a Member before a
 * circle-cropped load. The thumbnail and rounded helpers pass fixed arguments to loadImageSource
 * or loadSized.
 */
package unnamed

import unnamed.AppContext
import android.content.res.Resources
import android.graphics.Bitmap
import android.util.TypedValue
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.garnenix.us.maga.MagaConfig
import com.garnenix.us.maga.api.entity.Image
import com.garnenix.us.maga.api.entity.ImageSource
import com.garnenix.us.maga.api.entity.Member
import com.xunzhijishu.ciyuanmao.R
import jp.wasabeef.glide.transformations.BlurTransformation
import org.json.JSONObject

object ImageLoader2 {

    /**
     * Built once in init and only handed out by getBlurTransform; no loader here applies it.
     */
    private val blurTransform: Transformation<Bitmap>
    /**
     * 4 dp in pixels at the system density, truncated: 4 × 2.75 = 11.0 → 11 px. WebpDrawable
     * results in the rounded paths also use this radius, whatever radius the caller passes.
     */
    private val defaultRadius = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics).toInt()

    init {
        blurTransform = BlurTransformation(25, 15)
    }

    fun buildAvatarUrl(serverId: Long?, size: Int = 228): String? {
        if (serverId == null) return null
        val cdn =  MagaConfig.configJson?.opt("cdn") as? JSONObject
        val imageCdn = cdn?.opt("image")
        val suffix = "account/avatar/id/$serverId/sz/$size"
        return "http://${imageCdn?.takeIf { it is String && it.isNotEmpty() } ?: "media-cdn.example"}/${suffix}"
    }

    /**
     * There is no fallback host here: a missing config, cdn object or image entry leaves imageCdn
     * null, and the text null is inserted as the host.
     */
    fun buildOriginUrl(serverId: Long): String {
        val cdn =  MagaConfig.configJson?.opt("cdn") as? JSONObject
        val imageCdn = cdn?.opt("image")
        val suffix = "img/view/id/$serverId/sz/origin"
        return "http://${imageCdn}/${suffix}"
    }

    fun getBlurTransform(): Transformation<Bitmap> = blurTransform

    fun loadUrl(view: ImageView, url: String?, radii: Int = defaultRadius, isGif: Boolean = false) {
        // A view whose context fails isActivityAlive falls back to the application-level context,
        // so the request is then not tied to that view's lifecycle.
        val context = if (view.context.isActivityAlive()) {
            view.context
        } else AppContext.get()
        // Glide keeps the last value set, so in the bitmap request the later RESOURCE disk
        // strategy replaces this DATA one.
        var builder = RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)
            .format(DecodeFormat.PREFER_ARGB_8888)
        // At 0 or below, the builder adds no crop or rounding.
        if (radii > 0) {
            builder = builder.transform(CenterCrop(), RoundedCorners(radii))
                .optionalTransform(WebpDrawable::class.java,  WebpDrawableTransformation(RoundedCorners(defaultRadius)))
        }
        // The GIF path never applies builder, so radii has no effect. It skips the memory cache,
        // caches the decoded resource on disk, and shows the launcher icon while loading and on
        // error.
        if (isGif) {
            Glide.with(context)
                .asGif()
                .load(url)
                .skipMemoryCache(true)
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(view)
        } else {
            // Skipping the memory cache means each call decodes again from the disk cache or the
            // network.
            Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(builder)
                .skipMemoryCache(true)
                .optionalTransform(WebpDrawable::class.java,  WebpDrawableTransformation(CenterCrop()))
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(view)
        }
    }

    fun loadAvatar(view: ImageView, member: Member?) {
        // Prefers the member's own low-aspect URL. Otherwise the URL is built from its avatar id,
        // and a null member or id gives null, which loadAvatarUrl shows as the default avatar.
        val avatarUrl = member?.avatarUrl?.aspectLow?.url
        val url = if (avatarUrl == null) {
            buildAvatarUrl(member?.avatar)
        } else {
            avatarUrl
        }
        loadAvatarUrl(view, url)
    }

    fun loadAvatarUrl(view: ImageView, avatarUrl: String?) {
        val placeholderRes = R.drawable.ic_avatar_default
        val context = if (view.context.isActivityAlive()) {
            view.context
        } else AppContext.get()
        // A null or empty URL still goes through Glide, loading the default avatar itself with the
        // same circle options.
        if (avatarUrl == null || avatarUrl.isEmpty()) {
            Glide.with(context)
                .asDrawable()
                .load(placeholderRes)
                .apply(
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .centerCrop()
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .optionalTransform(CircleCrop())
                )
                .into(view)
            return
        }
        // The default avatar, requested as a thumbnail, fills the view until the URL finishes.
        Glide.with(context)
            .asDrawable()
            .load(avatarUrl)
            .thumbnail(
                Glide.with(context)
                    .load(placeholderRes)
                    .apply(
                        RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .centerCrop()
                            .format(DecodeFormat.PREFER_ARGB_8888)
                            .optionalTransform(CircleCrop())
                    )
            )
            .apply(
                RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .centerCrop()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .optionalTransform(CircleCrop())
            )
            .into(view)
    }

    /**
     * No size override is passed, so the view's own size drives decoding.
     */
    fun loadRoundedUrl(view: ImageView, url: String, radius: Int) {
        loadSized(view, 0, 0, url, radius)
    }

    fun loadImageSource(view: ImageView, imageSource: ImageSource?, roundRadius: Int) {
        val context = if (view.context.isActivityAlive()) {
            view.context
        } else AppContext.get()
        // 0 selects defaultRadius, which is what loadThumbnail always relies on.
        val radius = if (roundRadius == 0) defaultRadius else roundRadius
        // Maps the view's scale type to the transformation applied before rounding. MATRIX, every
        // FIT_* type and CENTER fit the whole image, and CENTER_INSIDE only shrinks. CENTER_CROP
        // and any other type crop to fill. The value may therefore be FitCenter or CenterInside.
        val centerCrop = when (view.scaleType) {
            ImageView.ScaleType.MATRIX,
            ImageView.ScaleType.FIT_XY,
            ImageView.ScaleType.FIT_START,
            ImageView.ScaleType.FIT_CENTER,
            ImageView.ScaleType.FIT_END -> FitCenter()
            ImageView.ScaleType.CENTER -> FitCenter()
            ImageView.ScaleType.CENTER_INSIDE -> CenterInside()
            ImageView.ScaleType.CENTER_CROP -> CenterCrop()
            else -> CenterCrop()
        }
        // With no source, the placeholder drawable itself is loaded with the same fit, rounding
        // and crossfade as a real image.
        if (imageSource == null) {
            Glide.with(context)
                .asDrawable()
                .apply(
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .transform(centerCrop, RoundedCorners(radius))
                        .format(DecodeFormat.PREFER_ARGB_8888)
                )
                .load(R.drawable.image_placeholder)
                .transition(DrawableTransitionOptions.withCrossFade(DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()))
                .into(view)
        } else {
            Glide.with(context)
                .asDrawable()
                .apply(
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .transform(centerCrop, RoundedCorners(radius))
                        .format(DecodeFormat.PREFER_ARGB_8888)
                )
                .load(imageSource.url)
                .placeholder(R.drawable.image_placeholder)
                .error(R.drawable.image_placeholder)
                .transition(DrawableTransitionOptions.withCrossFade(DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()))
                .into(view)
        }
    }

    fun loadThumbnail(view: ImageView, image: Image) {
        loadImageSource(view, image.thumbnail(), 0)
    }

    /**
     * Same as loadThumbnail, but with a caller-chosen radius, where 0 still means defaultRadius.
     */
    fun loadThumbnailRounded(view: ImageView, image: Image, radius: Int) {
        loadImageSource(view, image.thumbnail(), radius)
    }

    /**
     * Same request shapes as loadUrl, including the GIF path that ignores radii; only the
     * placeholder and error image differ.
     */
    fun loadUrlWithPlaceholder(view: ImageView, url: String?, radii: Int = defaultRadius, isGif: Boolean = false) {
        val context = if (view.context.isActivityAlive()) {
            view.context
        } else AppContext.get()
        var builder = RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)
            .format(DecodeFormat.PREFER_ARGB_8888)
        if (radii > 0) {
            builder = builder.transform(CenterCrop(), RoundedCorners(radii))
                .optionalTransform(WebpDrawable::class.java,  WebpDrawableTransformation(RoundedCorners(defaultRadius)))
        }
        if (isGif) {
            Glide.with(context)
                .asGif()
                .load(url)
                .skipMemoryCache(true)
                .placeholder(R.drawable.image_placeholder)
                .error(R.drawable.image_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(view)
        } else {
            Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(builder)
                .skipMemoryCache(true)
                .optionalTransform(WebpDrawable::class.java,  WebpDrawableTransformation(CenterCrop()))
                .placeholder(R.drawable.image_placeholder)
                .error(R.drawable.image_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(view)
        }
    }

    /**
     * Unlike loadUrl, both branches here apply builder, keep DATA disk caching, use the memory
     * cache and crossfade in. All three callers in this object pass 0 × 0.
     */
    fun loadSized(view: ImageView, width: Int, height: Int, url: String, radii: Int = defaultRadius, isGif: Boolean = false) {
        val context = if (view.context.isActivityAlive()) {
            view.context
        } else AppContext.get()
        val transition = DrawableTransitionOptions.withCrossFade(DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build())
        var builder = RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)
            .format(DecodeFormat.PREFER_ARGB_8888)
        if (radii > 0) {
            builder = builder.transform(CenterCrop(), RoundedCorners(radii))
                .optionalTransform(WebpDrawable::class.java,  WebpDrawableTransformation(RoundedCorners(defaultRadius)))
        }
        // Both sides must be positive: 300 × 0 keeps the size taken from the view.
        if (width > 0 && height > 0) {
            builder = builder.override(width, height)
        }
        if (isGif) {
            Glide.with(context)
                .asGif()
                .apply(builder)
                .load(url)
                .optionalTransform(WebpDrawable::class.java,  WebpDrawableTransformation(CenterCrop()))
                .placeholder(R.drawable.image_placeholder)
                .error(R.drawable.image_placeholder)
                .transition(transition)
                .into(view)
        } else {
            Glide.with(context)
                .asDrawable()
                .apply(builder)
                .load(url)
                .optionalTransform(WebpDrawable::class.java,  WebpDrawableTransformation(CenterCrop()))
                .placeholder(R.drawable.image_placeholder)
                .error(R.drawable.image_placeholder)
                .transition(transition)
                .into(view)
        }
    }

    /**
     * Radius 0 drops builder's crop and rounding, but the request's WebP center crop still applies
     * to WebpDrawable results.
     */
    fun loadPlainUrl(view: ImageView, url: String) {
        loadSized(view, 0, 0, url, 0)
    }

    /**
     * Forwards isGif, so unlike loadRoundedUrl this can reach loadSized's GIF branch.
     */
    fun loadSizedUrl(view: ImageView, url: String, radius: Int, isGif: Boolean = false) {
        loadSized(view, 0, 0, url, radius, isGif)
    }

}
