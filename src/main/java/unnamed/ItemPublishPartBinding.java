/*
 * Binds layout_holder_part: a FrameLayout root plus a TextView under R.id.name and an ImageView
 * under R.id.check. Unlike the other children, background is not searched for. bind takes it from
 * the root itself, so background and getRoot() return the same view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.xunzhijishu.ciyuanmao.R;

public final class ItemPublishPartBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout background;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView check;

  private ItemPublishPartBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout background, @NonNull TextView name, @NonNull ImageView check) {
    this.rootView = rootView;
    this.background = background;
    this.name = name;
    this.check = check;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPublishPartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPublishPartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_holder_part, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPublishPartBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any id is stored and cannot break out of the block. A root that is
      // not a FrameLayout throws ClassCastException instead of the missing-view error.
      FrameLayout background = (FrameLayout) rootView;

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.check;
      ImageView check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      return new ItemPublishPartBinding((FrameLayout) rootView, background, name, check);
    }
    // Only name or check can land here, since those are the only lookups that break; id holds
    // whichever was searched last.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
