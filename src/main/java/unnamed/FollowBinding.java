/*
 * Binds the item_message_follow row so callers reach its avatar, content text, time text and
 * follow button without searching by id. inflate builds the row and passes its root to bind, which
 * looks up the four children in that order and stores them in final fields. The root must be a
 * LinearLayout and every id must be present, or bind throws before any binding object exists.
 * Callers use getRoot to place the row and the public fields to fill it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garnenix.us.maga.ui.widget.FollowButton;
import com.garnenix.us.maga.ui.widget.awatar.AvatarView;
import com.xunzhijishu.ciyuanmao.R;

public final class FollowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final FollowButton followButton;

  private FollowBinding(@NonNull LinearLayout rootView, @NonNull AvatarView avatar, @NonNull TextView contentText, @NonNull TextView timeText, @NonNull FollowButton followButton) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.contentText = contentText;
    this.timeText = timeText;
    this.followButton = followButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FollowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FollowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach set to false makes inflate return the row root itself; with true it
    // would return parent, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.item_message_follow, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FollowBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so breaking out of this block leaves the id of
    // the first missing view in id for the error message.
    missingId: {
      id = R.id.avatar;
      AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.content_text;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.follow_button;
      FollowButton followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; a row whose root is not a LinearLayout
      // throws ClassCastException at this cast.
      return new FollowBinding((LinearLayout) rootView, avatar, contentText, timeText, followButton);
    }
    // getResourceName turns the numeric id into its full name, so a missing time_text gives a
    // message ending in ":id/time_text".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
