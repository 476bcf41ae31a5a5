/*
 * Builds a cancelable bottom sheet dialog that shows a given view, styled with the Trihedron
 * bottom sheet theme.
 */
package unnamed

import android.content.Context
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.xunzhijishu.ciyuanmao.R

open class CommentBottomSheetDialog(context: Context) : BottomSheetDialog(context) {
    companion object {
        public fun createDialog(context: Context, view: View): BottomSheetDialog {
            // The result is a plain BottomSheetDialog, not an instance of the enclosing class.
            val dialog =
                BottomSheetDialog(context, R.style.Trihedron_BottomSheetDialogTheme)
            dialog.setCancelable(true)
            dialog.setContentView(view)
            return dialog
        }

    }

}
