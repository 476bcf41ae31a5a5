/*
 * Binds the login layout held in a FrameLayout root. It exposes a LinearLayout container, close
 * and logo images, a hint text, two custom panel views, text and image entries keyed by sign-in
 * method, and a licence text. inflate creates the tree and hands it to bind, which checks the
 * eleven children in declaration order and builds the binding only when all are present. All
 * fields are final and public, so callers work on the views directly.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garnenix.us.maga.ui.widget.login.LoginHorizontalView;
import com.garnenix.us.maga.ui.widget.login.LoginVerticalView;
import com.xunzhijishu.ciyuanmao.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout loginContainer;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView logoHint;

  @NonNull
  public final LoginHorizontalView fastLoginPanel;

  @NonNull
  public final LoginVerticalView loginPanel;

  @NonNull
  public final TextView loginByPhone;

  @NonNull
  public final TextView loginByEmail;

  @NonNull
  public final ImageView loginByGoogle;

  @NonNull
  public final ImageView loginByFacebook;

  @NonNull
  public final TextView licence;

  /**
   * Parameter order must match the call in bind; many parameters share ImageView or TextView
   * types, so a swap would compile and bind the wrong views.
   */
  private ActivityLoginBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout loginContainer, @NonNull ImageView close, @NonNull ImageView logo, @NonNull TextView logoHint, @NonNull LoginHorizontalView fastLoginPanel, @NonNull LoginVerticalView loginPanel, @NonNull TextView loginByPhone, @NonNull TextView loginByEmail, @NonNull ImageView loginByGoogle, @NonNull ImageView loginByFacebook, @NonNull TextView licence) {
    this.rootView = rootView;
    this.loginContainer = loginContainer;
    this.close = close;
    this.logo = logo;
    this.logoHint = logoHint;
    this.fastLoginPanel = fastLoginPanel;
    this.loginPanel = loginPanel;
    this.loginByPhone = loginByPhone;
    this.loginByEmail = loginByEmail;
    this.loginByGoogle = loginByGoogle;
    this.loginByFacebook = loginByFacebook;
    this.licence = licence;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false here keeps attaching separate from inflation; the parent, when given, still shapes the
    // root's layout params.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // attachToParent true with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id naming that view, skipping the constructor call below.
    missingId: {
      id = R.id.login_container;
      LinearLayout loginContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginContainer == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.logo_hint;
      TextView logoHint = ViewBindings.findChildViewById(rootView, id);
      if (logoHint == null) {
        break missingId;
      }

      id = R.id.fast_login_panel;
      // fastLoginPanel and loginPanel are custom view classes; a view under their id of another
      // class fails here with ClassCastException rather than with the missing-view message.
      LoginHorizontalView fastLoginPanel = ViewBindings.findChildViewById(rootView, id);
      if (fastLoginPanel == null) {
        break missingId;
      }

      id = R.id.login_panel;
      LoginVerticalView loginPanel = ViewBindings.findChildViewById(rootView, id);
      if (loginPanel == null) {
        break missingId;
      }

      id = R.id.login_by_phone;
      TextView loginByPhone = ViewBindings.findChildViewById(rootView, id);
      if (loginByPhone == null) {
        break missingId;
      }

      id = R.id.login_by_email;
      TextView loginByEmail = ViewBindings.findChildViewById(rootView, id);
      if (loginByEmail == null) {
        break missingId;
      }

      id = R.id.login_by_google;
      ImageView loginByGoogle = ViewBindings.findChildViewById(rootView, id);
      if (loginByGoogle == null) {
        break missingId;
      }

      id = R.id.login_by_facebook;
      ImageView loginByFacebook = ViewBindings.findChildViewById(rootView, id);
      if (loginByFacebook == null) {
        break missingId;
      }

      id = R.id.licence;
      TextView licence = ViewBindings.findChildViewById(rootView, id);
      if (licence == null) {
        break missingId;
      }

      // The FrameLayout cast runs last, so a wrong root type surfaces only once all eleven
      // children have been found.
      return new ActivityLoginBinding((FrameLayout) rootView, loginContainer, close, logo, logoHint, fastLoginPanel, loginPanel, loginByPhone, loginByEmail, loginByGoogle, loginByFacebook, licence);
    }
    // Example: if logo_hint and licence are both absent, id still holds R.id.logo_hint because the
    // block stopped there, and only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
