/*
 * Binds the activity_set_password layout. inflate builds the tree, bind finds eight views by ID,
 * and the private constructor stores them with the FrameLayout root. Unlike the other lookups in
 * this file, et_password is searched inside password_layout, so that step depends on
 * passwordLayout having been found first. The first absent ID ends binding with an exception
 * naming it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.xiaochuankeji.zuiyouLite.ui.login.widget.LoginButtonNew;
import com.garnenix.us.maga.ui.auth.account.PhoneVerifyCodeHeadView;
import com.garnenix.us.maga.ui.auth.account.PhoneVerifyCodeNewView;
import com.garnenix.us.maga.ui.widget.progress.PageBlueLoadingView;
import com.xunzhijishu.ciyuanmao.R;

public final class ActivitySetPasswordBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final PhoneVerifyCodeHeadView headView;

  @NonNull
  public final PhoneVerifyCodeNewView verifyCodeView;

  @NonNull
  public final LinearLayout passwordLayout;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etConfirmPassword;

  @NonNull
  public final LoginButtonNew btnConfirm;

  @NonNull
  public final PageBlueLoadingView loadingView;

  /**
   * Called only from bind, once all eight lookups have returned views.
   */
  private ActivitySetPasswordBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnBack, @NonNull PhoneVerifyCodeHeadView headView, @NonNull PhoneVerifyCodeNewView verifyCodeView, @NonNull LinearLayout passwordLayout, @NonNull EditText etPassword, @NonNull EditText etConfirmPassword, @NonNull LoginButtonNew btnConfirm, @NonNull PageBlueLoadingView loadingView) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.headView = headView;
    this.verifyCodeView = verifyCodeView;
    this.passwordLayout = passwordLayout;
    this.etPassword = etPassword;
    this.etConfirmPassword = etConfirmPassword;
    this.btnConfirm = btnConfirm;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent, so the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The attach flag passed here is always false, and parent, when given, only shapes layout
    // params.
    View root = inflater.inflate(R.layout.activity_set_password, parent, false);
    // Attaching is manual. A true attachToParent with a null parent throws NullPointerException at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attach, so a missing view leaves the root already added to parent when bind
    // throws.
    return bind(root);
  }

  @NonNull
  public static ActivitySetPasswordBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves this block with id set to the ID just searched, which the error path after
    // the block reports.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.head_view;
      PhoneVerifyCodeHeadView headView = ViewBindings.findChildViewById(rootView, id);
      if (headView == null) {
        break missingId;
      }

      id = R.id.verify_code_view;
      PhoneVerifyCodeNewView verifyCodeView = ViewBindings.findChildViewById(rootView, id);
      if (verifyCodeView == null) {
        break missingId;
      }

      // Must stay before the et_password step, which uses passwordLayout as its search root.
      id = R.id.password_layout;
      LinearLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      // If password_layout holds no et_password, binding fails here even when another et_password
      // exists elsewhere in the tree, and the message names et_password.
      id = R.id.et_password;
      // PhoneVerifyCodeNewView holds an et_password of its own: the screen's is in password_layout.
      EditText etPassword = ViewBindings.findChildViewById(passwordLayout, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_confirm_password;
      // Searched from the root again, so any view with this ID anywhere below it satisfies the
      // lookup.
      EditText etConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmPassword == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      LoginButtonNew btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.loading_view;
      PageBlueLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after every lookup succeeds. A root of another class
      // throws ClassCastException here.
      return new ActivitySetPasswordBinding((FrameLayout) rootView, btnBack, headView, verifyCodeView, passwordLayout, etPassword, etConfirmPassword, btnConfirm, loadingView);
    }
    // For example, with every view present except loading_view, id equals R.id.loading_view here,
    // and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
