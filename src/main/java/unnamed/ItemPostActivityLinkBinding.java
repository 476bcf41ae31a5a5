/*
 * Binds view_holder_post_detail_link, whose FrameLayout root wraps one PostOperateActivityView
 * found under R.id.b. The inflate overloads create the view and delegate to bind, which performs
 * the single lookup and throws when it finds nothing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garnenix.us.maga.ui.maga.feed.view.PostOperateActivityView;
import com.xunzhijishu.ciyuanmao.R;

public final class ItemPostActivityLinkBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PostOperateActivityView b;

  private ItemPostActivityLinkBinding(@NonNull FrameLayout rootView, @NonNull PostOperateActivityView b) {
    this.rootView = rootView;
    this.b = b;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPostActivityLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPostActivityLinkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating detached and adding the root afterwards means bind always receives the layout
    // root, whichever attach flag the caller chose.
    View root = inflater.inflate(R.layout.view_holder_post_detail_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPostActivityLinkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.b;
      PostOperateActivityView b = ViewBindings.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }

      return new ItemPostActivityLinkBinding((FrameLayout) rootView, b);
    }
    // Only the break above reaches this line. The id is turned into its resource name so the
    // exception says which child was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
