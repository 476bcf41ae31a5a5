/*
 * Binds view_holder_post_detail_one_image: a FrameLayout root containing a FrameLayout under
 * R.id.d and ImageViews under R.id.c and R.id.b. The inflate overloads build the tree and hand it
 * to bind. bind resolves the three children in a fixed order and throws at the first one missing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.xunzhijishu.ciyuanmao.R;

public final class ItemPostOneImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout d;

  @NonNull
  public final ImageView c;

  @NonNull
  public final ImageView b;

  private ItemPostOneImageBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout d, @NonNull ImageView c, @NonNull ImageView b) {
    this.rootView = rootView;
    this.d = d;
    this.c = c;
    this.b = b;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPostOneImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPostOneImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_holder_post_detail_one_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPostOneImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.d;
      // The lookup is typed by the variable, so d must be a FrameLayout in the layout. A view of
      // another class there fails the implicit cast instead of returning null.
      FrameLayout d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) {
        break missingId;
      }

      id = R.id.c;
      ImageView c = ViewBindings.findChildViewById(rootView, id);
      if (c == null) {
        break missingId;
      }

      id = R.id.b;
      ImageView b = ViewBindings.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }

      return new ItemPostOneImageBinding((FrameLayout) rootView, d, c, b);
    }
    // For example, with d and c present but b missing, id still holds R.id.b and its resource name
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
