/*
 * Binds the follow_button layout: a FrameLayout root holding a text label and a relationship icon.
 * inflate builds the layout and bind finds both children by id, throwing a NullPointerException
 * that names the first missing one. The resulting object only holds view references and does no
 * work of its own.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.xunzhijishu.ciyuanmao.R;

public final class FollowButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView text;

  @NonNull
  public final ImageView relationship;

  private FollowButtonBinding(@NonNull FrameLayout rootView, @NonNull TextView text, @NonNull ImageView relationship) {
    this.rootView = rootView;
    this.text = text;
    this.relationship = relationship;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FollowButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FollowButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated unattached so that bind always receives this layout's root;
    // attachment, when asked for, happens through addView on the next line.
    View root = inflater.inflate(R.layout.follow_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FollowButtonBinding bind(@NonNull View rootView) {
    int id;
    // text is checked before relationship, so when both are absent the message names text.
    missingId: {
      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.relationship;
      ImageView relationship = ViewBindings.findChildViewById(rootView, id);
      if (relationship == null) {
        break missingId;
      }

      // rootView must be a FrameLayout or this cast fails after both children were already found.
      return new FollowButtonBinding((FrameLayout) rootView, text, relationship);
    }
    // The id left over from the failed step is resolved to its resource name; e.g. a missing
    // relationship icon yields a message ending in ":id/relationship".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
