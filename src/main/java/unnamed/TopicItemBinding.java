/*
 * Binds a topic item layout by finding its cover image and topic title view under a
 * ConstraintLayout root. bind checks the cover first, then the title. It throws
 * NullPointerException naming the first missing id, or returns a binding holding the cast root and
 * both children.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.garnenix.us.maga.ui.discovery.view.TopicTitleView;
import com.xunzhijishu.ciyuanmao.R;

public final class TopicItemBinding {
  public final ConstraintLayout rootView;

  public final ImageView imageViewCover;

  public final TopicTitleView textTopicName;

  public TopicItemBinding(ConstraintLayout rootView, ImageView imageViewCover,
      TopicTitleView textTopicName) {
    this.rootView = rootView;
    this.imageViewCover = imageViewCover;
    this.textTopicName = textTopicName;
  }

  public static TopicItemBinding bind(View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.image_view_cover;
      ImageView imageViewCover = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCover == null) {
        break missingId;
      }

      id = R.id.text_topic_name;
      TopicTitleView textTopicName = ViewBindings.findChildViewById(rootView, id);
      if (textTopicName == null) {
        break missingId;
      }

      // The root is cast only after both children are found. A root that is not a ConstraintLayout
      // but lacks a child still reports the missing id rather than a ClassCastException.
      return new TopicItemBinding((ConstraintLayout) rootView, imageViewCover, textTopicName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
