package unnamed

import android.app.ContextProvider
import android.content.res.Resources
import android.graphics.Bitmap
import android.util.TypedValue
import android.widget.ImageView
import com.bumptech.glide.load.DecodeFormat
import com.garnenix.us.maga.MagaConfig
import com.garnenix.us.maga.api.entity.Image
import com.garnenix.us.maga.api.entity.ImageSource
import com.garnenix.us.maga.api.entity.Member
import com.xunzhijishu.ciyuanmao.R
import org.json.JSONObject

object ImageLoader2 {

    private val blurTransform: tt8<Bitmap>
    /**
     * Corner radius of 4dp converted to pixels with the system display metrics, so it ignores any
     * per-context density override.
     */
    private val defaultRadius = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics).toInt()

    /**
     * The blur transform is built once and shared by every caller of getBlurTransform.
     */
    init {
        blurTransform = v00(25, 15)
    }

    fun buildAvatarUrl(serverId: Long?, size: Int = 228): String? {
        if (serverId == null) return null
        val cdn =  MagaConfig.instance.configJson?.opt("cdn") as? JSONObject
        val imageCdn = cdn?.opt("image")
        // Size defaults to 228 and is placed in the path unchecked, so callers must pass a size
        // the server accepts.
        val suffix = "account/avatar/id/$serverId/sz/$size"
        return "http://${imageCdn?.takeIf { it is String && it.isNotEmpty() } ?: "media-cdn.example"}/${suffix}"
    }

    fun buildOriginUrl(serverId: Long): String {
        val cdn =  MagaConfig.instance.configJson?.opt("cdn") as? JSONObject
        val imageCdn = cdn?.opt("image")
        val suffix = "img/view/id/$serverId/sz/origin"
        // Unlike buildAvatarUrl there is no fallback host, so a missing config puts the literal
        // "null" into the URL.
        return "http://${imageCdn}/${suffix}"
    }

    fun getBlurTransform(): tt8<Bitmap> = blurTransform

    fun loadUrl(view: ImageView, url: String?, radii: Int = defaultRadius, isGif: Boolean = false) {
        // A view whose context fails isValidContext falls back to the application-level context,
        // so the request is then not tied to that view's lifecycle.
        val context = if (view.context.isValidContext()) {
            view.context
        } else ContextProvider.get()
        var builder = j97().f(zj1.c)
            .j(DecodeFormat.PREFER_ARGB_8888)
        // Rounding is applied only for a positive radius; zero or negative loads the image
        // unrounded.
        if (radii > 0) {
            builder = builder.s0(zb0(), pf7(radii))
                .Z(jj9::class.java,  mj9(pf7(defaultRadius)))
        }
        // The GIF branch never applies the rounded builder, so radii has no effect for animated
        // images.
        if (isGif) {
            com.bumptech.glide.a.v(context)
                .n()
                .M0(url)
                .n0(true)
                .b0(R.mipmap.ic_launcher)
                .h(R.mipmap.ic_launcher)
                .f(zj1.e)
                .F0(view)
        } else {
            com.bumptech.glide.a.v(context)
                .d()
                .M0(url)
                .a(builder)
                .n0(true)
                .Z(jj9::class.java,  mj9(zb0()))
                .b0(R.mipmap.ic_launcher)
                .h(R.mipmap.ic_launcher)
                .f(zj1.e)
                .F0(view)
        }
    }

    fun loadAvatar(view: ImageView, member: Member?) {
        val avatarUrl = member?.avatarUrl?.aspectLow?.url
        // A server-supplied low-resolution avatar URL wins; otherwise one is built from the
        // member's avatar id, which may still be null.
        val url = if (avatarUrl == null) {
            buildAvatarUrl(member?.avatar)
        } else {
            avatarUrl
        }
        loadAvatarUrl(view, url)
    }

    fun loadAvatarUrl(view: ImageView, avatarUrl: String?) {
        val placeholderRes = R.drawable.ic_avatar_default
        val context = if (view.context.isValidContext()) {
            view.context
        } else ContextProvider.get()
        // Null or empty URLs load the default avatar directly instead of issuing a request that
        // would fail.
        if (avatarUrl == null || avatarUrl.isEmpty()) {
            com.bumptech.glide.a.v(context)
                .j()
                .K0(placeholderRes)
                .a(
                    j97()
                        .f(zj1.c)
                        .c()
                        .j(DecodeFormat.PREFER_ARGB_8888)
                        .X(if0())
                )
                .F0(view)
            return
        }
        com.bumptech.glide.a.v(context)
            .j()
            .M0(avatarUrl)
            .U0(
                com.bumptech.glide.a.v(context)
                    .u(placeholderRes)
                    .a(
                        j97()
                            .f(zj1.c)
                            .c()
                            .j(DecodeFormat.PREFER_ARGB_8888)
                            .X(if0())
                    )
            )
            .a(
                j97()
                    .f(zj1.c)
                    .c()
                    .j(DecodeFormat.PREFER_ARGB_8888)
                    .X(if0())
            )
            .F0(view)
    }

    fun loadRoundedUrl(view: ImageView, url: String, radius: Int) {
        // Width and height of 0 mean no explicit override size; the view's own size is used.
        loadSized(view, 0, 0, url, radius)
    }

    fun loadImageSource(view: ImageView, imageSource: ImageSource?, roundRadius: Int) {
        val context = if (view.context.isValidContext()) {
            view.context
        } else ContextProvider.get()
        // A radius of 0 means "use the default", so this path cannot load an unrounded image; pass
        // a negative value for that only if pf7 accepts it.
        val radius = if (roundRadius == 0) defaultRadius else roundRadius
        // The fit transform follows the view's scale type so the rounded corners land on the drawn
        // area, not on cropped-away pixels.
        val centerCrop = when (view.scaleType) {
            ImageView.ScaleType.MATRIX,
            ImageView.ScaleType.FIT_XY,
            ImageView.ScaleType.FIT_START,
            ImageView.ScaleType.FIT_CENTER,
            ImageView.ScaleType.FIT_END -> s92()
            ImageView.ScaleType.CENTER -> s92()
            ImageView.ScaleType.CENTER_INSIDE -> ac0()
            ImageView.ScaleType.CENTER_CROP -> zb0()
            else -> zb0()
        }
        // With no source only the placeholder is shown, still with the same fit and corners.
        if (imageSource == null) {
            com.bumptech.glide.a.v(context)
                .j()
                .a(
                    j97()
                        .f(zj1.c)
                        .s0(centerCrop, pf7(radius))
                        .j(DecodeFormat.PREFER_ARGB_8888)
                )
                .K0(R.drawable.image_placeholder)
                .V0(do1.f(tn1.a().b(true).a()))
                .F0(view)
        } else {
            com.bumptech.glide.a.v(context)
                .j()
                .a(
                    j97()
                        .f(zj1.c)
                        .s0(centerCrop, pf7(radius))
                        .j(DecodeFormat.PREFER_ARGB_8888)
                )
                .M0(imageSource.url)
                .b0(R.drawable.image_placeholder)
                .h(R.drawable.image_placeholder)
                .V0(do1.f(tn1.a().b(true).a()))
                .F0(view)
        }
    }

    fun loadThumbnail(view: ImageView, image: Image) {
        loadImageSource(view, image.thumbnail(), 0)
    }

    fun loadThumbnailRounded(view: ImageView, image: Image, radius: Int) {
        loadImageSource(view, image.thumbnail(), radius)
    }

    /**
     * Same as loadUrl except the image placeholder is shown instead of the launcher icon.
     */
    fun loadUrlWithPlaceholder(view: ImageView, url: String?, radii: Int = defaultRadius, isGif: Boolean = false) {
        val context = if (view.context.isValidContext()) {
            view.context
        } else ContextProvider.get()
        var builder = j97().f(zj1.c)
            .j(DecodeFormat.PREFER_ARGB_8888)
        if (radii > 0) {
            builder = builder.s0(zb0(), pf7(radii))
                .Z(jj9::class.java,  mj9(pf7(defaultRadius)))
        }
        if (isGif) {
            com.bumptech.glide.a.v(context)
                .n()
                .M0(url)
                .n0(true)
                .b0(R.drawable.image_placeholder)
                .h(R.drawable.image_placeholder)
                .f(zj1.e)
                .F0(view)
        } else {
            com.bumptech.glide.a.v(context)
                .d()
                .M0(url)
                .a(builder)
                .n0(true)
                .Z(jj9::class.java,  mj9(zb0()))
                .b0(R.drawable.image_placeholder)
                .h(R.drawable.image_placeholder)
                .f(zj1.e)
                .F0(view)
        }
    }

    fun loadSized(view: ImageView, width: Int, height: Int, url: String, radii: Int = defaultRadius, isGif: Boolean = false) {
        val context = if (view.context.isValidContext()) {
            view.context
        } else ContextProvider.get()
        val transition = do1.f(tn1.a().b(true).a())
        var builder = j97().f(zj1.c)
            .j(DecodeFormat.PREFER_ARGB_8888)
        if (radii > 0) {
            builder = builder.s0(zb0(), pf7(radii))
                .Z(jj9::class.java,  mj9(pf7(defaultRadius)))
        }
        // Size override is applied only when both dimensions are positive; one zero leaves the
        // size to the view.
        if (width > 0 && height > 0) {
            builder = builder.a0(width, height)
        }
        if (isGif) {
            com.bumptech.glide.a.v(context)
                .n()
                .a(builder)
                .M0(url)
                .Z(jj9::class.java,  mj9(zb0()))
                .b0(R.drawable.image_placeholder)
                .h(R.drawable.image_placeholder)
                .V0(transition)
                .F0(view)
        } else {
            com.bumptech.glide.a.v(context)
                .j()
                .a(builder)
                .M0(url)
                .Z(jj9::class.java,  mj9(zb0()))
                .b0(R.drawable.image_placeholder)
                .h(R.drawable.image_placeholder)
                .V0(transition)
                .F0(view)
        }
    }

    fun loadPlainUrl(view: ImageView, url: String) {
        // Radius 0 skips rounding, unlike loadImageSource where 0 means the default radius.
        loadSized(view, 0, 0, url, 0)
    }

    fun loadSizedUrl(view: ImageView, url: String, radius: Int, isGif: Boolean = false) {
        loadSized(view, 0, 0, url, radius, isGif)
    }

}
