/*
 * Gives typed access to the bind-phone layout: a LinearLayout holding a title, a tip, a phone
 * field, an SMS code field, a hint, the bind button and a link. inflate builds the tree and passes
 * its root to bind, which finds all seven children once, so the screen reads and wires them
 * through the fields without searching again.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garnenix.us.maga.ui.widget.login.EditPhoneView;
import com.garnenix.us.maga.ui.widget.login.EditSMSView;
import com.xunzhijishu.ciyuanmao.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class UserBindPhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView tipView;

  @NonNull
  public final EditPhoneView phoneInput;

  @NonNull
  public final EditSMSView smsView;

  @NonNull
  public final TextView hintView;

  @NonNull
  public final TextView bindButton;

  @NonNull
  public final TextView linkView;

  private UserBindPhoneBinding(@NonNull LinearLayout rootView, @NonNull TextView titleView,
      @NonNull TextView tipView, @NonNull EditPhoneView phoneInput, @NonNull EditSMSView smsView,
      @NonNull TextView hintView, @NonNull TextView bindButton, @NonNull TextView linkView) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.tipView = tipView;
    this.phoneInput = phoneInput;
    this.smsView = smsView;
    this.hintView = hintView;
    this.bindButton = bindButton;
    this.linkView = linkView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserBindPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserBindPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so root is the layout root. When attachToParent is set,
    // root is added to parent by hand, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.user_bind_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserBindPhoneBinding bind(@NonNull View rootView) {
    // id is set before each lookup and left at the one that fails, so the exception names the
    // first missing view in this order.
    int id;
    missingId: {
      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tip_view;
      TextView tipView = ViewBindings.findChildViewById(rootView, id);
      if (tipView == null) {
        break missingId;
      }

      id = R.id.phone_input;
      // findChildViewById is generic; the assignment to EditPhoneView decides the cast, so a view
      // of another class under phone_input fails with ClassCastException.
      EditPhoneView phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.sms_view;
      EditSMSView smsView = ViewBindings.findChildViewById(rootView, id);
      if (smsView == null) {
        break missingId;
      }

      id = R.id.hint_view;
      TextView hintView = ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }

      id = R.id.bind_button;
      TextView bindButton = ViewBindings.findChildViewById(rootView, id);
      if (bindButton == null) {
        break missingId;
      }

      id = R.id.link_view;
      TextView linkView = ViewBindings.findChildViewById(rootView, id);
      if (linkView == null) {
        break missingId;
      }

      // Reached only when all seven views were found; the root is cast to LinearLayout without a
      // check.
      return new UserBindPhoneBinding((LinearLayout) rootView, titleView, tipView, phoneInput,
          smsView, hintView, bindButton, linkView);
    }
    // Turns the numeric id into its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
