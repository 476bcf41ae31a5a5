/*
 * Adapts Tencent IUiListener callbacks to the app's ShareListener, tagging each one with the
 * platform given at construction. Errors are logged and wrapped in a SocialException, and warnings
 * are only logged. With a null listener, only the logging remains.
 */
package cn.melbezo.frodo.social

import cn.melbezo.frodo.social.sdk.SocialException

import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError

import unnamed.Logger
import unnamed.ShareListener

class QQShareListener(
    private val shareListener: ShareListener?,
    private val platform: SocialPlatform
) : IUiListener {

  override fun onCancel() {
    shareListener?.onCancel(platform)
  }

  /**
   * The result object is ignored, so any completion counts as success.
   */
  override fun onComplete(o: Any) {
    shareListener?.onSuccess(platform)
  }

  override fun onError(uiError: UiError) {
    val errMsg = "errcode=${uiError.errorCode} errmsg=${uiError.errorMessage} errdetail=${uiError.errorDetail}"
    Logger.error("Social", errMsg)
    shareListener?.onError(platform, SocialException(errMsg))
  }

  override fun onWarning(code: Int) {
    Logger.error("Social", "onWarning $code")
  }
}
