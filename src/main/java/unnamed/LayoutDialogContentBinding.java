/*
 * Binds layout_dialog_content_view to typed fields: inflate creates the view tree, optionally adds
 * it to a parent, then bind looks up six required children by id. If any child is absent, bind
 * throws a NullPointerException naming that id instead of returning a binding with null fields.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import com.xunzhijishu.ciyuanmao.R;

public final class LayoutDialogContentBinding {
  public final FrameLayout rootView;

  public final TextView dialogCancel;

  public final TextView dialogConfirm;

  public final LinearLayout dialogContainer;

  public final TextView dialogMsg;

  public final TextView dialogTitle;

  public final TextView tvSecondLevelBtn;

  public LayoutDialogContentBinding(FrameLayout rootView, TextView dialogCancel,
      TextView dialogConfirm, LinearLayout dialogContainer,
      TextView dialogMsg, TextView dialogTitle,
      TextView tvSecondLevelBtn) {
    this.rootView = rootView;
    this.dialogCancel = dialogCancel;
    this.dialogConfirm = dialogConfirm;
    this.dialogContainer = dialogContainer;
    this.dialogMsg = dialogMsg;
    this.dialogTitle = dialogTitle;
    this.tvSecondLevelBtn = tvSecondLevelBtn;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static LayoutDialogContentBinding inflate(LayoutInflater inflater) {
    // Passes a null parent, so the inflated root gets no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  public static LayoutDialogContentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; addView attaches afterwards, which needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_dialog_content_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutDialogContentBinding bind(View rootView) {
    int id;
    // Each step stores id before searching, so when break leaves the labeled block id holds the
    // first missing view's id; lookups run in field order and stop at the first gap.
    missingId: {
      id = R.id.dialog_cancel;
      TextView dialogCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dialogCancel == null) {
        break missingId;
      }

      id = R.id.dialog_confirm;
      TextView dialogConfirm = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dialogConfirm == null) {
        break missingId;
      }

      id = R.id.dialog_container;
      LinearLayout dialogContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (dialogContainer == null) {
        break missingId;
      }

      id = R.id.dialog_msg;
      TextView dialogMsg = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dialogMsg == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.tv_second_level_btn;
      TextView tvSecondLevelBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSecondLevelBtn == null) {
        break missingId;
      }

      // The layout's root must be a FrameLayout or this cast fails.
      return new LayoutDialogContentBinding((FrameLayout) rootView, dialogCancel, dialogConfirm,
          dialogContainer, dialogMsg, dialogTitle, tvSecondLevelBtn);
    }
    // getResourceName turns the numeric id into its resource name for the message, for example one
    // ending in id/dialog_msg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
