/*
 * Shares a web page, or a mini program when one is attached, to QZone through the Tencent instance
 * held by TencentHolder. It fills a Bundle with the request fields and passes a QQShareListener
 * that forwards the outcome to the caller's ShareListener. If the holder has no instance,
 * shareWebPage does nothing and no callback fires. init sets up the holder with the app id.
 */
package cn.melbezo.frodo.social

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.text.TextUtils

import com.tencent.tauth.Tencent

import unnamed.PlatformMeta
import unnamed.ShareListener
import unnamed.TencentHolder
import unnamed.WebpageShareMedia

internal class QQHandler : SocialShareSdk {

  override fun shareWebPage(
    platform: SocialPlatform, activity: Activity, webMedia: WebpageShareMedia,
    shareListener: ShareListener?
  ) {
    TencentHolder.tencent?.run {
      val bundle = Bundle()
      // The request type starts at 1 and becomes 7 when a mini program is attached, because a
      // Bundle keeps only the last value put under each key.
      bundle.putInt("req_type", 1)
      bundle.putString("title", webMedia.title)
      bundle.putString("summary", webMedia.description)
      bundle.putString("targetUrl", webMedia.url)
      // TextUtils.isEmpty is true for null, so the non-null assertion below is reached only with a
      // real thumbnail URL.
      if (!TextUtils.isEmpty(webMedia.thumbUrl)) {
        bundle.putStringArrayList("imageUrl",
            ArrayList<String>().apply {
              add(webMedia.thumbUrl!!)
            })
      }
      // a mini program share overrides the plain web page fields
      webMedia.miniProgram?.let { mp ->
        bundle.putString("title", mp.title)
        bundle.putString("summary", mp.summary)
        bundle.putString("imageUrl", mp.imageUrl)
        bundle.putString("mini_program_appid", mp.appId.toString())
        bundle.putString("mini_program_path", mp.path)
        bundle.putInt("req_type", 7)
        // This replaces any earlier imageUrl entry, so the list holds only the mini program image
        // and not the thumbnail.
        bundle.putStringArrayList("imageUrl",
            ArrayList<String>().apply {
              add(mp.imageUrl)
            })
      }
      shareToQzone(activity, bundle, QQShareListener(shareListener, platform))
    }
  }

  override fun isInstalled(activity: Activity): Boolean {
    // The check uses the Tencent SDK's QZone support test rather than a package lookup.
    return Tencent.isSupportPushToQZone(activity.applicationContext)
  }

  override val packageName = ""

  override fun init(application: Application, meta: PlatformMeta) {
    // Throws if the platform meta has no app id.
    TencentHolder.init(application, meta.appId!!)
  }
}
