/*
 * Binds the layout inflated from activity_forget_password, held in a ScrollView root. It exposes
 * thirteen child views: custom account, code and password input views, a plain View, text views,
 * and a confirm button. inflate builds the tree and hands it to bind, the only caller of the
 * private constructor, which either returns a binding with every field set or throws. Showing,
 * hiding or checking these views is left to the code that holds the binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garnenix.us.maga.ui.widget.login.EditPhoneView;
import com.garnenix.us.maga.ui.widget.login.EditPasswordView;
import com.garnenix.us.maga.ui.widget.login.EditSMSView;
import com.xunzhijishu.ciyuanmao.R;

public final class ActivityForgetPasswordBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvAccountTitle;

  @NonNull
  public final EditPhoneView editAccount;

  @NonNull
  public final EditSMSView editSmsCode;

  @NonNull
  public final EditPasswordView editOldPassword;

  /**
   * Typed as plain View, so only View methods such as setVisibility are available on it without a
   * cast.
   */
  @NonNull
  public final View oldPasswordLine;

  @NonNull
  public final TextView tvOldPasswordError;

  @NonNull
  public final EditPasswordView editNewPassword;

  @NonNull
  public final EditPasswordView editConfirmPassword;

  @NonNull
  public final TextView tvPasswordTip;

  @NonNull
  public final TextView tvPasswordMismatch;

  @NonNull
  public final TextView tvSwitchType;

  @NonNull
  public final Button btnConfirm;

  /**
   * Parameter order must stay in step with the call in bind; three EditPasswordView and several
   * TextView parameters share types, so a swap would compile and bind the wrong views.
   */
  private ActivityForgetPasswordBinding(@NonNull ScrollView rootView, @NonNull TextView tvTitle, @NonNull TextView tvAccountTitle, @NonNull EditPhoneView editAccount, @NonNull EditSMSView editSmsCode, @NonNull EditPasswordView editOldPassword, @NonNull View oldPasswordLine, @NonNull TextView tvOldPasswordError, @NonNull EditPasswordView editNewPassword, @NonNull EditPasswordView editConfirmPassword, @NonNull TextView tvPasswordTip, @NonNull TextView tvPasswordMismatch, @NonNull TextView tvSwitchType, @NonNull Button btnConfirm) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvAccountTitle = tvAccountTitle;
    this.editAccount = editAccount;
    this.editSmsCode = editSmsCode;
    this.editOldPassword = editOldPassword;
    this.oldPasswordLine = oldPasswordLine;
    this.tvOldPasswordError = tvOldPasswordError;
    this.editNewPassword = editNewPassword;
    this.editConfirmPassword = editConfirmPassword;
    this.tvPasswordTip = tvPasswordTip;
    this.tvPasswordMismatch = tvPasswordMismatch;
    this.tvSwitchType = tvSwitchType;
    this.btnConfirm = btnConfirm;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_forget_password, parent, false);
    // attachToParent true needs a non-null parent; the root is added after inflation, as the last
    // child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgetPasswordBinding bind(@NonNull View rootView) {
    int id;
    // Thirteen lookups in field order; the first that returns null exits the block with id still
    // set to that view's id.
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_account_title;
      TextView tvAccountTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountTitle == null) {
        break missingId;
      }

      id = R.id.edit_account;
      // findChildViewById is generic, so the cast happens at this assignment: a view with this id
      // but another class fails with ClassCastException, not with the missing-view error.
      EditPhoneView editAccount = ViewBindings.findChildViewById(rootView, id);
      if (editAccount == null) {
        break missingId;
      }

      id = R.id.edit_sms_code;
      EditSMSView editSmsCode = ViewBindings.findChildViewById(rootView, id);
      if (editSmsCode == null) {
        break missingId;
      }

      id = R.id.edit_old_password;
      EditPasswordView editOldPassword = ViewBindings.findChildViewById(rootView, id);
      if (editOldPassword == null) {
        break missingId;
      }

      id = R.id.old_password_line;
      View oldPasswordLine = ViewBindings.findChildViewById(rootView, id);
      if (oldPasswordLine == null) {
        break missingId;
      }

      id = R.id.tv_old_password_error;
      TextView tvOldPasswordError = ViewBindings.findChildViewById(rootView, id);
      if (tvOldPasswordError == null) {
        break missingId;
      }

      id = R.id.edit_new_password;
      EditPasswordView editNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (editNewPassword == null) {
        break missingId;
      }

      id = R.id.edit_confirm_password;
      EditPasswordView editConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (editConfirmPassword == null) {
        break missingId;
      }

      id = R.id.tv_password_tip;
      TextView tvPasswordTip = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordTip == null) {
        break missingId;
      }

      id = R.id.tv_password_mismatch;
      TextView tvPasswordMismatch = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordMismatch == null) {
        break missingId;
      }

      id = R.id.tv_switch_type;
      TextView tvSwitchType = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchType == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      // Runs only after every lookup succeeded; the root must be a ScrollView or the cast throws
      // ClassCastException.
      return new ActivityForgetPasswordBinding((ScrollView) rootView, tvTitle, tvAccountTitle, editAccount, editSmsCode, editOldPassword, oldPasswordLine, tvOldPasswordError, editNewPassword, editConfirmPassword, tvPasswordTip, tvPasswordMismatch, tvSwitchType, btnConfirm);
    }
    // Example: with edit_sms_code absent, the message ends in that id's resource name, even if
    // later views are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
