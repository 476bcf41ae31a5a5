/*
 * Binds layout_holder_search: a LinearLayout root with a TopicTitleView under R.id.tags, an
 * ImageView under R.id.cache_icon and a TextView under R.id.post_count. The inflate overloads
 * produce the view and pass it to bind. bind looks the three children up in that order and throws
 * at the first one absent, so an instance always has every public field set.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garnenix.us.maga.ui.discovery.view.TopicTitleView;
import com.xunzhijishu.ciyuanmao.R;

public final class ItemPublishSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TopicTitleView tags;

  @NonNull
  public final ImageView cacheIcon;

  @NonNull
  public final TextView postCount;

  private ItemPublishSearchBinding(@NonNull LinearLayout rootView, @NonNull TopicTitleView tags, @NonNull ImageView cacheIcon, @NonNull TextView postCount) {
    this.rootView = rootView;
    this.tags = tags;
    this.cacheIcon = cacheIcon;
    this.postCount = postCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPublishSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPublishSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach stays false so bind receives the inflated root, while parent, if given, still shapes
    // its layout params.
    View root = inflater.inflate(R.layout.layout_holder_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPublishSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tags;
      TopicTitleView tags = ViewBindings.findChildViewById(rootView, id);
      if (tags == null) {
        break missingId;
      }

      // The id assignment precedes the search, so a missing cache_icon is the name reported, not
      // tags.
      id = R.id.cache_icon;
      ImageView cacheIcon = ViewBindings.findChildViewById(rootView, id);
      if (cacheIcon == null) {
        break missingId;
      }

      id = R.id.post_count;
      TextView postCount = ViewBindings.findChildViewById(rootView, id);
      if (postCount == null) {
        break missingId;
      }

      return new ItemPublishSearchBinding((LinearLayout) rootView, tags, cacheIcon, postCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException carries the resource name of the id left by the last lookup, for
    // example the post_count entry when only that view is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
