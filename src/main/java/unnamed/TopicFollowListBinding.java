/*
 * Binds the follow list layout: a FrameLayout root holding followRecycler and an emptyView text,
 * both required. The static inflate overloads delegate to bind, which fails with a
 * NullPointerException naming the first missing id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.xunzhijishu.ciyuanmao.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class TopicFollowListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView followRecycler;

  @NonNull
  public final TextView emptyView;

  private TopicFollowListBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView followRecycler, @NonNull TextView emptyView) {
    this.rootView = rootView;
    this.followRecycler = followRecycler;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopicFollowListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ attributes produce no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopicFollowListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, inflate returns the layout root, which bind needs; the parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_topic_follow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopicFollowListBinding bind(@NonNull View rootView) {
    int id;
    // followRecycler is checked before emptyView, so if both are missing the error names
    // follow_recycler.
    missingId: {
      id = R.id.follow_recycler;
      RecyclerView followRecycler = ViewBindings.findChildViewById(rootView, id);
      if (followRecycler == null) {
        break missingId;
      }

      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // A root that is not a FrameLayout makes this cast throw.
      return new TopicFollowListBinding((FrameLayout) rootView, followRecycler, emptyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
