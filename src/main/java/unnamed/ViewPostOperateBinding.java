/*
 * Gives typed access to the eleven views of view_post_operate: header, footer, cover, topic name,
 * review text, and the like, dislike, share and refresh controls with their texts. inflate adds
 * the layout's views straight to the given parent, which then serves as the root. bind looks the
 * views up by id in a fixed order. The first id not found stops the lookup and is named in a
 * NullPointerException, so no binding is ever built with a view absent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.xunzhijishu.ciyuanmao.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class ViewPostOperateBinding implements ViewBinding {
  /**
   * The parent passed to inflate, or whatever view bind was given; it is not cast to any layout
   * type.
   */
  @NonNull
  private final View rootView;
  @NonNull
  public final LinearLayout footer;
  @NonNull
  public final ImageView coverImage;
  @NonNull
  public final TextView topicName;
  @NonNull
  public final LinearLayout header;
  @NonNull
  public final TextView reviewText;
  @NonNull
  public final ImageView likeButton;
  @NonNull
  public final TextView likeText;
  @NonNull
  public final ImageView dislikeButton;
  @NonNull
  public final ImageView shareButton;
  @NonNull
  public final TextView shareText;
  @NonNull
  public final ImageView refreshButton;

  private ViewPostOperateBinding(@NonNull View rootView, @NonNull LinearLayout footer, @NonNull ImageView coverImage, @NonNull TextView topicName, @NonNull LinearLayout header, @NonNull TextView reviewText, @NonNull ImageView likeButton, @NonNull TextView likeText, @NonNull ImageView dislikeButton, @NonNull ImageView shareButton, @NonNull TextView shareText, @NonNull ImageView refreshButton) {
    this.rootView = rootView;
    this.footer = footer;
    this.coverImage = coverImage;
    this.topicName = topicName;
    this.header = header;
    this.reviewText = reviewText;
    this.likeButton = likeButton;
    this.likeText = likeText;
    this.dislikeButton = dislikeButton;
    this.shareButton = shareButton;
    this.shareText = shareText;
    this.refreshButton = refreshButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPostOperateBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked even though parent is @NonNull, since Java callers can still pass null.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This is the attaching form of inflate: the views become parent's children, which is why bind
    // gets parent.
    inflater.inflate(R.layout.view_post_operate, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewPostOperateBinding bind(@NonNull View rootView) {
    int id;
    // On each failed lookup, the break skips the constructor and leaves id at the view not found.
    missingId: {
      id = R.id.footer;
      // The lookup is generic, so a view of a different type under this id throws
      // ClassCastException here rather than returning null.
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.cover_image;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.topic_name;
      TextView topicName = ViewBindings.findChildViewById(rootView, id);
      if (topicName == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.review_text;
      TextView reviewText = ViewBindings.findChildViewById(rootView, id);
      if (reviewText == null) {
        break missingId;
      }

      id = R.id.like_button;
      ImageView likeButton = ViewBindings.findChildViewById(rootView, id);
      if (likeButton == null) {
        break missingId;
      }

      id = R.id.like_text;
      TextView likeText = ViewBindings.findChildViewById(rootView, id);
      if (likeText == null) {
        break missingId;
      }

      id = R.id.dislike_button;
      ImageView dislikeButton = ViewBindings.findChildViewById(rootView, id);
      if (dislikeButton == null) {
        break missingId;
      }

      id = R.id.share_button;
      ImageView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.share_text;
      TextView shareText = ViewBindings.findChildViewById(rootView, id);
      if (shareText == null) {
        break missingId;
      }

      id = R.id.refresh_button;
      ImageView refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found a view.
      return new ViewPostOperateBinding(rootView, footer, coverImage, topicName, header, reviewText, likeButton, likeText, dislikeButton, shareButton, shareText, refreshButton);
    }
    // Example: if share_button is the first id not found, the message ends in id/share_button,
    // even if share_text and refresh_button are absent too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
