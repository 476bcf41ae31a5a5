/*
 * Holds the views of the item_discovery_search_hot layout: a FrameLayout root with a single
 * RecyclerView under id b. Both inflate paths inflate without attaching, add the root to parent
 * only when asked, and hand it to bind. bind finds the one required child or throws a
 * NullPointerException that names the missing id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.xunzhijishu.ciyuanmao.R;

public final class DiscoverySearchHotBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView b;

  private DiscoverySearchHotBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView b) {
    this.rootView = rootView;
    this.b = b;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscoverySearchHotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscoverySearchHotBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with false and then calling addView attaches the view just once. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_discovery_search_hot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscoverySearchHotBinding bind(@NonNull View rootView) {
    int id;
    // With only one child to find, a failed lookup always reports id b.
    missingId: {
      id = R.id.b;
      RecyclerView b = ViewBindings.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; any other root type throws ClassCastException.
      return new DiscoverySearchHotBinding((FrameLayout) rootView, b);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
