/*
 * show opens a dialog that back and outside taps cannot dismiss, so the flow continues only
 * through its buttons: one calls onProceed, the other onCancel.
 */
package unnamed

import android.Manifest
import android.app.Activity

/**
 * Explains, before the system asks, why the media permissions are needed: onProceed goes on to the
 * system request, onCancel gives up.
 */
class DefaultPermissionRationale {

    fun show(activity: Activity, permissions: Array<out String>, onProceed: () -> Unit, onCancel: () -> Unit) {
        // A finishing activity cannot host the dialog, so the request is given up at once.
        if (activity.isFinishing) {
            onCancel()
            return
        }
        // Either media permission among those requested picks the photos-and-videos message;
        // otherwise the storage message is shown.
        val media = permissions.any {
            it == Manifest.permission.READ_MEDIA_IMAGES || it == Manifest.permission.READ_MEDIA_VIDEO
        }
        val message = if (media) {
            "选择和发布图片、视频需要访问你的照片和视频，请在接下来的弹窗中允许。"
        } else {
            "选择和保存图片、视频需要访问你的存储空间，请在接下来的弹窗中允许。"
        }
        CommonDialog.DialogBuilder(activity, "需要权限", message)
            .setCancelable(false)
            .negativeButton("取消") { onCancel() }
            .positiveButton("去允许") { onProceed() }
            .show()
    }
}
