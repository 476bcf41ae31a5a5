/*
 * Holds a share target: the page url, three optional thumbnail sources (remote url, content Uri,
 * or a resource id defaulting to 0) and two mini-program alternatives.
 */
package unnamed

import android.net.Uri

/**
 * A web page; miniProgramPath opens it as a WeChat mini program, miniProgram as a QQ one.
 */
class WebpageShareMedia(
    var url: String?,
    var thumbUrl: String? = null,
    var thumbUri: Uri? = null,
    var thumbResId: Int = 0,
    var miniProgramPath: String? = null,
    var miniProgram: MiniProgram? = null
) : ShareMedia() {

    class MiniProgram(
        val appId: String,
        val path: String?,
        val title: String?,
        val summary: String?,
        val imageUrl: String
    )
}
