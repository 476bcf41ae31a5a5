/*
 * Binds the activity_old_phone_get_code layout, holding two text views, an EditSMSView and a
 * submit Button under a LinearLayout root. inflate creates the views and always ends in bind. bind
 * looks up the four IDs in order and throws on the first that is missing, so a returned binding
 * always has every field set.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garnenix.us.maga.ui.widget.login.EditSMSView;
import com.xunzhijishu.ciyuanmao.R;

public final class ActivityOldPhoneGetCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvHint;

  /**
   * Typed as the app's EditSMSView; the sms_view entry in the layout must be that class.
   */
  @NonNull
  public final EditSMSView smsView;

  @NonNull
  public final Button btnSubmit;

  private ActivityOldPhoneGetCodeBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull TextView tvHint, @NonNull EditSMSView smsView, @NonNull Button btnSubmit) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvHint = tvHint;
    this.smsView = smsView;
    this.btnSubmit = btnSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOldPhoneGetCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent with no attach; the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOldPhoneGetCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Not attached during inflation, so the call returns the layout root, which bind requires.
    View root = inflater.inflate(R.layout.activity_old_phone_get_code, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOldPhoneGetCodeBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks here; id then identifies the view that was missing.
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.sms_view;
      EditSMSView smsView = ViewBindings.findChildViewById(rootView, id);
      if (smsView == null) {
        break missingId;
      }

      // The btn_submit view must be a Button; a plain view under this ID would fail on assignment.
      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens only here, after all four views were found.
      return new ActivityOldPhoneGetCodeBinding((LinearLayout) rootView, tvTitle, tvHint, smsView, btnSubmit);
    }
    // The resource name makes the error readable, e.g. ending in id/sms_view rather than a raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
