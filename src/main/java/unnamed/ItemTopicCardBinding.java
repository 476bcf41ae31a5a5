/*
 * Binds item_topic_card: a LinearLayout root with ImageViews under R.id.cover_image,
 * R.id.post_type_icon, R.id.follow_button and R.id.creator_tag and a TextView under
 * R.id.topic_name. cardRoot is not searched for but taken from the root, so cardRoot and getRoot()
 * refer to the same view. The inflate overloads end in bind, which resolves the five children in
 * order and throws on the first missing one.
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

public final class ItemTopicCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cardRoot;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ImageView postTypeIcon;

  @NonNull
  public final ImageView followButton;

  @NonNull
  public final TextView topicName;

  @NonNull
  public final ImageView creatorTag;

  private ItemTopicCardBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cardRoot,
      @NonNull ImageView coverImage, @NonNull ImageView postTypeIcon,
      @NonNull ImageView followButton, @NonNull TextView topicName, @NonNull ImageView creatorTag) {
    this.rootView = rootView;
    this.cardRoot = cardRoot;
    this.coverImage = coverImage;
    this.postTypeIcon = postTypeIcon;
    this.followButton = followButton;
    this.topicName = topicName;
    this.creatorTag = creatorTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTopicCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTopicCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and attaching afterwards keeps the returned view the card's own root,
    // which bind casts to LinearLayout.
    View root = inflater.inflate(R.layout.item_topic_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTopicCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast happens before id is first assigned and cannot break out of the block; a root of
      // another class throws ClassCastException directly.
      LinearLayout cardRoot = (LinearLayout) rootView;

      id = R.id.cover_image;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.post_type_icon;
      ImageView postTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (postTypeIcon == null) {
        break missingId;
      }

      id = R.id.follow_button;
      ImageView followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      // The lookups run in declaration order, so a layout missing both topic_name and creator_tag
      // reports only topic_name.
      id = R.id.topic_name;
      TextView topicName = ViewBindings.findChildViewById(rootView, id);
      if (topicName == null) {
        break missingId;
      }

      id = R.id.creator_tag;
      ImageView creatorTag = ViewBindings.findChildViewById(rootView, id);
      if (creatorTag == null) {
        break missingId;
      }

      return new ItemTopicCardBinding((LinearLayout) rootView, cardRoot, coverImage, postTypeIcon,
          followButton, topicName, creatorTag);
    }
    // The message uses the resource name of the id left by the last lookup, for example the
    // creator_tag entry when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
