/*
 * Binds R.layout.activity_youth_protection_code: a LinearLayout root with an ImageView, three
 * TextViews and a PasswordInputView, all required. inflate builds the tree without letting the
 * inflater attach it and adds it to the parent only when asked. bind then checks the five children
 * in order and returns a binding whose fields are all non-null, or throws naming the first absent
 * ID.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.melbezo.frodo.youngmode.PasswordInputView;
import com.xunzhijishu.ciyuanmao.R;

public final class ActivityYouthProtectionCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView tipView;

  @NonNull
  public final PasswordInputView codeInputView;

  @NonNull
  public final TextView forgetView;

  /**
   * Private; bind is the only caller.
   */
  private ActivityYouthProtectionCodeBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeView, @NonNull TextView titleView, @NonNull TextView tipView, @NonNull PasswordInputView codeInputView, @NonNull TextView forgetView) {
    this.rootView = rootView;
    this.closeView = closeView;
    this.titleView = titleView;
    this.tipView = tipView;
    this.codeInputView = codeInputView;
    this.forgetView = forgetView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityYouthProtectionCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityYouthProtectionCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_youth_protection_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs the same on a detached or a just-added root, so the lookups do not depend on
    // attachToParent.
    return bind(root);
  }

  @NonNull
  public static ActivityYouthProtectionCodeBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so the code after the block can name the missing view.
    missingId: {
      id = R.id.close_view;
      ImageView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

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

      id = R.id.code_input_view;
      PasswordInputView codeInputView = ViewBindings.findChildViewById(rootView, id);
      if (codeInputView == null) {
        break missingId;
      }

      id = R.id.forget_view;
      TextView forgetView = ViewBindings.findChildViewById(rootView, id);
      if (forgetView == null) {
        break missingId;
      }

      return new ActivityYouthProtectionCodeBinding((LinearLayout) rootView, closeView, titleView, tipView, codeInputView, forgetView);
    }
    // For example, if code_input_view is absent, close_view, title_view and tip_view are found, id
    // stays R.id.code_input_view, the constructor call is skipped, and this line builds the
    // message from that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
