/*
 * Gives typed fields for the topic row of the post detail, from the view_holder_post_detail_topic
 * layout: a container holding a cover image and a topic name. inflate builds the layout and passes
 * its root to bind, which returns the binding only when all three views are found under that root.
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
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class PostDetailTopicBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout topicContainer;

  @NonNull
  public final ImageView topicCover;

  @NonNull
  public final TextView topicName;

  private PostDetailTopicBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout topicContainer, @NonNull ImageView topicCover,
      @NonNull TextView topicName) {
    this.rootView = rootView;
    this.topicContainer = topicContainer;
    this.topicCover = topicCover;
    this.topicName = topicName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PostDetailTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostDetailTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so bind always gets the layout root; attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_holder_post_detail_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostDetailTopicBinding bind(@NonNull View rootView) {
    // id holds the id being searched when break leaves the block: a missing topic_cover skips the
    // topic_name lookup, and the error names topic_cover.
    int id;
    missingId: {
      id = R.id.topic_container;
      LinearLayout topicContainer = ViewBindings.findChildViewById(rootView, id);
      if (topicContainer == null) {
        break missingId;
      }

      id = R.id.topic_cover;
      ImageView topicCover = ViewBindings.findChildViewById(rootView, id);
      if (topicCover == null) {
        break missingId;
      }

      id = R.id.topic_name;
      TextView topicName = ViewBindings.findChildViewById(rootView, id);
      if (topicName == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new PostDetailTopicBinding((FrameLayout) rootView, topicContainer, topicCover,
          topicName);
    }
    // getResourceName gives the full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
