/*
 * Holds the views of the item_discovery_rec_topic_list layout under a LinearLayout root: a
 * TextView c, a RecyclerView d, a LinearLayout b, a TextView e and an ImageView f. Both inflate
 * paths inflate without attaching, add the root to parent only when attachToParent is true, and
 * then call bind. bind needs all five children and builds the binding only when every lookup
 * succeeds.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.xunzhijishu.ciyuanmao.R;

public final class DiscoveryRecTopicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView c;

  @NonNull
  public final RecyclerView d;

  @NonNull
  public final LinearLayout b;

  @NonNull
  public final TextView e;

  @NonNull
  public final ImageView f;

  private DiscoveryRecTopicBinding(@NonNull LinearLayout rootView, @NonNull TextView c, @NonNull RecyclerView d, @NonNull LinearLayout b, @NonNull TextView e, @NonNull ImageView f) {
    this.rootView = rootView;
    this.c = c;
    this.d = d;
    this.b = b;
    this.e = e;
    this.f = f;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscoveryRecTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscoveryRecTopicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is never attached by the inflater, so the addView below is the only attach. A true
    // attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.item_discovery_rec_topic_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscoveryRecTopicBinding bind(@NonNull View rootView) {
    int id;
    // The ids are looked up in the order c, d, b, e, f. If both d and f are missing, the break
    // happens at d while id still holds it, so the exception names d. A view of the wrong class
    // under one of these ids throws ClassCastException instead.
    missingId: {
      id = R.id.c;
      TextView c = ViewBindings.findChildViewById(rootView, id);
      if (c == null) {
        break missingId;
      }

      id = R.id.d;
      RecyclerView d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) {
        break missingId;
      }

      id = R.id.b;
      LinearLayout b = ViewBindings.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }

      id = R.id.e;
      TextView e = ViewBindings.findChildViewById(rootView, id);
      if (e == null) {
        break missingId;
      }

      id = R.id.f;
      ImageView f = ViewBindings.findChildViewById(rootView, id);
      if (f == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new DiscoveryRecTopicBinding((LinearLayout) rootView, c, d, b, e, f);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
