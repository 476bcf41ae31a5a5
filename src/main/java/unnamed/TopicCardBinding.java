/*
 * Binds the recommended-topic card layout: the root LinearLayout plus its cover image, title, post
 * count, atts text and join button, each looked up once by id. Both inflate overloads end in bind,
 * which either returns a binding with every view present or throws an exception that names the
 * first id it could not find.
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

public final class TopicCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView postCountText;

  @NonNull
  public final TextView attsText;

  @NonNull
  public final TextView joinButton;

  private TopicCardBinding(@NonNull LinearLayout rootView, @NonNull ImageView coverImage,
      @NonNull TextView titleText, @NonNull TextView postCountText, @NonNull TextView attsText,
      @NonNull TextView joinButton) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.titleText = titleText;
    this.postCountText = postCountText;
    this.attsText = attsText;
    this.joinButton = joinButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopicCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopicCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view here; the parent only supplies layout params. When
    // attachToParent is true, the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_topic_recommend_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopicCardBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id set to the id of the
    // missing view.
    missingId: {
      id = R.id.cover_image;
      // findChildViewById searches below the root and never matches the root itself.
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.post_count_text;
      TextView postCountText = ViewBindings.findChildViewById(rootView, id);
      if (postCountText == null) {
        break missingId;
      }

      id = R.id.atts_text;
      TextView attsText = ViewBindings.findChildViewById(rootView, id);
      if (attsText == null) {
        break missingId;
      }

      id = R.id.join_button;
      TextView joinButton = ViewBindings.findChildViewById(rootView, id);
      if (joinButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type fails this cast.
      return new TopicCardBinding((LinearLayout) rootView, coverImage, titleText, postCountText,
          attsText, joinButton);
    }
    // getResourceName turns the id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
