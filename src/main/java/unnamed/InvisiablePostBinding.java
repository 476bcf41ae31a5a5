/*
 * Gives typed access to the views of view_holder_invisiable_post: a LinearLayout root with the
 * content_text and cancel_button TextViews. Both inflate overloads end in bind, the one place the
 * children are looked up, which either returns a full binding or throws naming the missing view.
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
import com.xunzhijishu.ciyuanmao.R;

public final class InvisiablePostBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView cancelButton;

  private InvisiablePostBinding(@NonNull LinearLayout rootView, @NonNull TextView contentText, @NonNull TextView cancelButton) {
    this.rootView = rootView;
    this.contentText = contentText;
    this.cancelButton = cancelButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvisiablePostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvisiablePostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating unattached and adding afterwards keeps the parent's layout params while still
    // handing the layout root to bind; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_holder_invisiable_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvisiablePostBinding bind(@NonNull View rootView) {
    int id;
    // When a lookup fails, the block is left with id naming that view, for example cancel_button
    // if content_text was found but cancel_button wasn't.
    missingId: {
      id = R.id.content_text;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      return new InvisiablePostBinding((LinearLayout) rootView, contentText, cancelButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
