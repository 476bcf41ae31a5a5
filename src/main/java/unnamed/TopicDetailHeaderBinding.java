/*
 * Binds the topic detail header layout and holds direct references to its cover, name, addition
 * text, topicCreateAvatar image and expandable brief, all below a LinearLayout root. Instances
 * come only from the static factories: inflate produces the view tree, and bind checks that all
 * five children exist; a missing child ends in a NullPointerException that names its resource.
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
import com.garnenix.us.maga.ui.widget.expand.ExpandableTextView;
import com.xunzhijishu.ciyuanmao.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class TopicDetailHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView coverView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView additionView;

  @NonNull
  public final ImageView topicCreateAvatar;

  @NonNull
  public final ExpandableTextView briefView;

  /**
   * Private, because bind calls it only after every view has been found.
   */
  private TopicDetailHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageView coverView,
      @NonNull TextView nameView, @NonNull TextView additionView,
      @NonNull ImageView topicCreateAvatar, @NonNull ExpandableTextView briefView) {
    this.rootView = rootView;
    this.coverView = coverView;
    this.nameView = nameView;
    this.additionView = additionView;
    this.topicCreateAvatar = topicCreateAvatar;
    this.briefView = briefView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopicDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopicDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than the parent,
    // which bind needs. The root is added to the parent afterwards when asked, so the parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.item_topic_detail_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopicDetailHeaderBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block exits early on the first null lookup and leaves id on the view that was
    // missing; falling through to the end means all five were found.
    missingId: {
      id = R.id.cover_view;
      ImageView coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      id = R.id.name_view;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.addition_view;
      TextView additionView = ViewBindings.findChildViewById(rootView, id);
      if (additionView == null) {
        break missingId;
      }

      id = R.id.topic_create_avatar;
      ImageView topicCreateAvatar = ViewBindings.findChildViewById(rootView, id);
      if (topicCreateAvatar == null) {
        break missingId;
      }

      id = R.id.brief_view;
      // The lookup's result is cast to ExpandableTextView here, so a different view type under
      // this id fails with a ClassCastException rather than the missing-view error.
      ExpandableTextView briefView = ViewBindings.findChildViewById(rootView, id);
      if (briefView == null) {
        break missingId;
      }

      return new TopicDetailHeaderBinding((LinearLayout) rootView, coverView, nameView,
          additionView, topicCreateAvatar, briefView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
