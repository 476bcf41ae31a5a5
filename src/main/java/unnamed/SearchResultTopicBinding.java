/*
 * Wraps the item_search_result_topic layout: inflate creates the tree detached, attaches it to the
 * parent when asked, and passes it to bind. bind finds cover and then topic_name and wraps them
 * with the root. If either is missing, it throws with the resource name of the first one missing
 * rather than return a partial binding.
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
import com.xunzhijishu.ciyuanmao.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class SearchResultTopicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final TextView topicName;

  private SearchResultTopicBinding(@NonNull LinearLayout rootView, @NonNull ImageView cover,
      @NonNull TextView topicName) {
    this.rootView = rootView;
    this.cover = cover;
    this.topicName = topicName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchResultTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the root take layout params from it; the false defers attaching to
    // the check below.
    View root = inflater.inflate(R.layout.item_search_result_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultTopicBinding bind(@NonNull View rootView) {
    int id;
    // After a break, id names the lookup that failed, because it is set just before each search.
    missingId: {
      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.topic_name;
      TextView topicName = ViewBindings.findChildViewById(rootView, id);
      if (topicName == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new SearchResultTopicBinding((LinearLayout) rootView, cover, topicName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
