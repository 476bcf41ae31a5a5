/*
 * Binds the login layout R.layout.activity_user_account_login, whose root is a ScrollView rather
 * than a LinearLayout, so getRoot and the constructor are typed to ScrollView. bind requires nine
 * children: EditPhoneView, EditSMSView and EditPasswordView from the project's login widgets, five
 * TextViews and a Button. Every one must be present in the inflated tree, the SMS and password
 * views included; the first that is not ends binding with an exception naming it.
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
import com.garnenix.us.maga.ui.widget.login.EditPasswordView;
import com.garnenix.us.maga.ui.widget.login.EditPhoneView;
import com.garnenix.us.maga.ui.widget.login.EditSMSView;
import com.xunzhijishu.ciyuanmao.R;

public final class ActivityUserAccountLoginBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditPhoneView phoneInput;

  @NonNull
  public final EditSMSView smsView;

  @NonNull
  public final EditPasswordView passwordView;

  @NonNull
  public final TextView errorHint;

  @NonNull
  public final TextView switchLoginTypeButton;

  @NonNull
  public final TextView forgetPasswordButton;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final TextView licence;

  @NonNull
  public final TextView termsButton;

  private ActivityUserAccountLoginBinding(@NonNull ScrollView rootView, @NonNull EditPhoneView phoneInput, @NonNull EditSMSView smsView, @NonNull EditPasswordView passwordView, @NonNull TextView errorHint, @NonNull TextView switchLoginTypeButton, @NonNull TextView forgetPasswordButton, @NonNull Button loginButton, @NonNull TextView licence, @NonNull TextView termsButton) {
    this.rootView = rootView;
    this.phoneInput = phoneInput;
    this.smsView = smsView;
    this.passwordView = passwordView;
    this.errorHint = errorHint;
    this.switchLoginTypeButton = switchLoginTypeButton;
    this.forgetPasswordButton = forgetPasswordButton;
    this.loginButton = loginButton;
    this.licence = licence;
    this.termsButton = termsButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserAccountLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserAccountLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches the root; adding it with addView afterwards means bind always
    // gets the ScrollView itself, never the parent.
    View root = inflater.inflate(R.layout.activity_user_account_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserAccountLoginBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so a break leaves it holding the ID of the view that
    // was not found.
    missingId: {
      id = R.id.phone_input;
      EditPhoneView phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.sms_view;
      EditSMSView smsView = ViewBindings.findChildViewById(rootView, id);
      if (smsView == null) {
        break missingId;
      }

      id = R.id.password_view;
      EditPasswordView passwordView = ViewBindings.findChildViewById(rootView, id);
      if (passwordView == null) {
        break missingId;
      }

      id = R.id.error_hint;
      TextView errorHint = ViewBindings.findChildViewById(rootView, id);
      if (errorHint == null) {
        break missingId;
      }

      id = R.id.switch_login_type_button;
      TextView switchLoginTypeButton = ViewBindings.findChildViewById(rootView, id);
      if (switchLoginTypeButton == null) {
        break missingId;
      }

      id = R.id.forget_password_button;
      TextView forgetPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (forgetPasswordButton == null) {
        break missingId;
      }

      id = R.id.login_button;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.licence;
      TextView licence = ViewBindings.findChildViewById(rootView, id);
      if (licence == null) {
        break missingId;
      }

      id = R.id.terms_button;
      TextView termsButton = ViewBindings.findChildViewById(rootView, id);
      if (termsButton == null) {
        break missingId;
      }

      // A root that is not a ScrollView makes this cast throw ClassCastException, even when every
      // child was found.
      return new ActivityUserAccountLoginBinding((ScrollView) rootView, phoneInput, smsView, passwordView, errorHint, switchLoginTypeButton, forgetPasswordButton, loginButton, licence, termsButton);
    }
    // If forget_password_button is missing, say, the five lookups before it succeed, the break
    // fires with id set to R.id.forget_password_button, and the message reports its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
