/*
 * Binds the input-test layout, whose LinearLayout root also serves as panelRoot, together with an
 * EditText, an ImageView and a FrameLayout found beneath it. inflate builds the tree and passes it
 * to bind. bind either returns a binding with all four fields set or throws, naming the first
 * child it could not find.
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
import com.xunzhijishu.ciyuanmao.R;

public final class ActivityInputTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the same object as rootView.
   */
  @NonNull
  public final LinearLayout panelRoot;

  @NonNull
  public final EditText editText;

  @NonNull
  public final ImageView switchButton;

  @NonNull
  public final FrameLayout subPanel;

  private ActivityInputTestBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout panelRoot, @NonNull EditText editText, @NonNull ImageView switchButton, @NonNull FrameLayout subPanel) {
    this.rootView = rootView;
    this.panelRoot = panelRoot;
    this.editText = editText;
    this.switchButton = switchButton;
    this.subPanel = subPanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInputTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInputTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_input_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInputTestBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // panelRoot is the root itself, taken by casting rather than by lookup, so it needs no null
      // check. A root that is not a LinearLayout throws ClassCastException here, before any child
      // is searched for.
      LinearLayout panelRoot = (LinearLayout) rootView;

      // Only edit_text, switch_button and sub_panel are searched for, in that order, and all three
      // must exist.
      id = R.id.edit_text;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.switch_button;
      ImageView switchButton = ViewBindings.findChildViewById(rootView, id);
      if (switchButton == null) {
        break missingId;
      }

      id = R.id.sub_panel;
      FrameLayout subPanel = ViewBindings.findChildViewById(rootView, id);
      if (subPanel == null) {
        break missingId;
      }

      // rootView is cast a second time; the result is the same LinearLayout already held in
      // panelRoot.
      return new ActivityInputTestBinding((LinearLayout) rootView, panelRoot, editText, switchButton, subPanel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
