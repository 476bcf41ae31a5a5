/*
 * Wraps the item_search_member layout: inflate creates the tree detached, adds it to the parent
 * when asked, and hands it to bind. bind looks up image, name_text, fans_text and follow_button in
 * that order. The first one missing ends the lookups and throws with its resource name, so nothing
 * half-bound is ever returned.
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
import com.garnenix.us.maga.ui.widget.FollowButton;
import com.xunzhijishu.ciyuanmao.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class SearchMemberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView fansText;

  @NonNull
  public final FollowButton followButton;

  private SearchMemberBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
      @NonNull TextView nameText, @NonNull TextView fansText, @NonNull FollowButton followButton) {
    this.rootView = rootView;
    this.image = image;
    this.nameText = nameText;
    this.fansText = fansText;
    this.followButton = followButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while detaching lets the root get layout params from it; attaching is a
    // separate step below.
    View root = inflater.inflate(R.layout.item_search_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchMemberBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id tried, so after a break it names the missing view.
    missingId: {
      id = R.id.image;
      // The search covers the root's descendants, not the root itself; a root that is not a
      // ViewGroup finds nothing and fails on image.
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.fans_text;
      TextView fansText = ViewBindings.findChildViewById(rootView, id);
      if (fansText == null) {
        break missingId;
      }

      id = R.id.follow_button;
      // The result is cast to FollowButton on assignment, so a view of another class under this id
      // throws ClassCastException.
      FollowButton followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new SearchMemberBinding((LinearLayout) rootView, image, nameText, fansText,
          followButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
