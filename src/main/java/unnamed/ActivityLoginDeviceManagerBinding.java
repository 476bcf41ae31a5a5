/*
 * Binds the device-manager layout: a LinearLayout root holding a back image, two custom views and
 * a RecyclerView. inflate produces the tree and bind fills the four final fields, returning a
 * binding only if every view was found and throwing otherwise. This code gives the RecyclerView no
 * adapter or layout manager; whoever holds the binding sets them up.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garnenix.us.maga.ui.auth.account.PhoneVerifyCodeHeadView;
import com.garnenix.us.maga.ui.auth.account.PhoneVerifyCodeNewView;
import com.xunzhijishu.ciyuanmao.R;

public final class ActivityLoginDeviceManagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backView;

  @NonNull
  public final PhoneVerifyCodeHeadView headView;

  @NonNull
  public final PhoneVerifyCodeNewView verifyCodeView;

  @NonNull
  public final RecyclerView deviceListView;

  private ActivityLoginDeviceManagerBinding(@NonNull LinearLayout rootView, @NonNull ImageView backView, @NonNull PhoneVerifyCodeHeadView headView, @NonNull PhoneVerifyCodeNewView verifyCodeView, @NonNull RecyclerView deviceListView) {
    this.rootView = rootView;
    this.backView = backView;
    this.headView = headView;
    this.verifyCodeView = verifyCodeView;
    this.deviceListView = deviceListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginDeviceManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is returned detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginDeviceManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches; the optional addView below does, and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_login_device_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginDeviceManagerBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order back_view, head_view, verify_code_view, device_list_view decides which id
    // the error reports when more than one is absent.
    missingId: {
      id = R.id.back_view;
      ImageView backView = ViewBindings.findChildViewById(rootView, id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.head_view;
      // The custom types are checked by a cast at assignment, so a view of another class under
      // this id throws ClassCastException instead of the missing-view error.
      PhoneVerifyCodeHeadView headView = ViewBindings.findChildViewById(rootView, id);
      if (headView == null) {
        break missingId;
      }

      id = R.id.verify_code_view;
      PhoneVerifyCodeNewView verifyCodeView = ViewBindings.findChildViewById(rootView, id);
      if (verifyCodeView == null) {
        break missingId;
      }

      id = R.id.device_list_view;
      RecyclerView deviceListView = ViewBindings.findChildViewById(rootView, id);
      if (deviceListView == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new ActivityLoginDeviceManagerBinding((LinearLayout) rootView, backView, headView, verifyCodeView, deviceListView);
    }
    // The message carries the resource name of the first id that failed, not a list of all missing
    // views.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
