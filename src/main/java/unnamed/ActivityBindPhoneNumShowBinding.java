/*
 * Typed view references for the activity_bind_phone_num_show layout: a top bar with back button, a
 * phone text and an old phone button. bind resolves the four ids in order and throws on the first
 * one missing. The inflate overloads only create the tree and pass its root to bind.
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
import com.xunzhijishu.ciyuanmao.R;

public final class ActivityBindPhoneNumShowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout topBar;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final TextView oldPhoneButton;

  private ActivityBindPhoneNumShowBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout topBar, @NonNull ImageView backButton, @NonNull TextView phoneText, @NonNull TextView oldPhoneButton) {
    this.rootView = rootView;
    this.topBar = topBar;
    this.backButton = backButton;
    this.phoneText = phoneText;
    this.oldPhoneButton = oldPhoneButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindPhoneNumShowBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindPhoneNumShowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the inflater from attaching; if it did, the addView below would fail
    // because the root would already have a parent.
    View root = inflater.inflate(R.layout.activity_bind_phone_num_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindPhoneNumShowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.top_bar;
      FrameLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // back_button is an id name other layouts use too, which does not clash because each binding
      // searches only below its own root.
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.phone_text;
      TextView phoneText = ViewBindings.findChildViewById(rootView, id);
      if (phoneText == null) {
        break missingId;
      }

      id = R.id.old_phone_button;
      TextView oldPhoneButton = ViewBindings.findChildViewById(rootView, id);
      if (oldPhoneButton == null) {
        break missingId;
      }

      // Reached with all four views non-null; the root must be a LinearLayout for this cast.
      return new ActivityBindPhoneNumShowBinding((LinearLayout) rootView, topBar, backButton, phoneText, oldPhoneButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
