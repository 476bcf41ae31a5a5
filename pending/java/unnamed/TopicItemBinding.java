package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.xunzhijishu.ciyuanmao.R;

/**
 * Holds the views of a topic item layout; rootView is the layout's root.
 */
public final class TopicItemBinding {
  public final ConstraintLayout rootView;

  public final TextView topicName;

  public final TextView topicPost;

  public TopicItemBinding(ConstraintLayout rootView, TextView topicName,
      TextView topicPost) {
    this.rootView = rootView;
    this.topicName = topicName;
    this.topicPost = topicPost;
  }

  /**
   * Casts rootView to ConstraintLayout, so a root of another type throws ClassCastException
   * instead of the missing-view error.
   */
  public static TopicItemBinding bind(View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.topic_name;
      TextView topicName = ViewBindings.findChildViewById(rootView, id);
      if (topicName == null) {
        break missingId;
      }

      id = R.id.topic_post;
      TextView topicPost = ViewBindings.findChildViewById(rootView, id);
      if (topicPost == null) {
        break missingId;
      }

      return new TopicItemBinding((ConstraintLayout) rootView, topicName, topicPost);
    }
    // Only the first missing child is reported, by resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
