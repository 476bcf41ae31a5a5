/*
 * Binds the topic follow card layout: a LinearLayout root with a cover image and a name text.
 * inflate builds it, and bind checks both children, throwing a NullPointerException with the
 * resource name when either is missing.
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

public final class TopicFollowCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final TextView nameView;

  private TopicFollowCardBinding(@NonNull LinearLayout rootView, @NonNull ImageView cover,
      @NonNull TextView nameView) {
    this.rootView = rootView;
    this.cover = cover;
    this.nameView = nameView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopicFollowCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopicFollowCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout's own root for bind; attachToParent then adds the
    // root to the parent, which must be non-null.
    View root = inflater.inflate(R.layout.item_topic_follow_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopicFollowCardBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of the block with id naming the missing view; reaching the return
    // means both views exist.
    missingId: {
      id = R.id.cover;
      // Searches the root's children and their descendants, but never the root itself.
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.name_view;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast fails.
      return new TopicFollowCardBinding((LinearLayout) rootView, cover, nameView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
