/*
 * Binds the activity_post_detail layout, whose ConstraintLayout root also serves as rootLayout. It
 * exposes fifteen further views, including app widgets such as AvatarView, NickView and
 * FollowButton, a SmartRefreshLayout wrapping a RecyclerView, a video container and a loading
 * ProgressBar. inflate builds the tree and passes its root to bind, which looks up each child in a
 * fixed order. The first lookup that returns null ends the walk with an exception naming that ID.
 * Only when all are present does the private constructor store them in final fields.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garnenix.us.maga.ui.widget.FollowButton;
import com.garnenix.us.maga.ui.widget.awatar.AvatarView;
import com.garnenix.us.maga.ui.widget.awatar.NickView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xunzhijishu.ciyuanmao.R;

public final class ActivityPostDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root view itself, cast in bind; it and rootView always refer to the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final LinearLayout titleBar;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final NickView nick;

  @NonNull
  public final TextView sign;

  @NonNull
  public final FollowButton followButton;

  @NonNull
  public final ImageView moreButton;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recycler;

  /**
   * A FrameLayout looked up by video_container. The binding only exposes it; nothing here adds
   * content to it.
   */
  @NonNull
  public final FrameLayout videoContainer;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final TextView inputBar;

  @NonNull
  public final ImageView imageEntry;

  private ActivityPostDetailBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout rootLayout, @NonNull LinearLayout titleBar, @NonNull ImageView backButton, @NonNull AvatarView avatar, @NonNull NickView nick, @NonNull TextView sign, @NonNull FollowButton followButton, @NonNull ImageView moreButton, @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView recycler, @NonNull FrameLayout videoContainer, @NonNull ProgressBar loading, @NonNull LinearLayout bottomBar, @NonNull TextView inputBar, @NonNull ImageView imageEntry) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.titleBar = titleBar;
    this.backButton = backButton;
    this.avatar = avatar;
    this.nick = nick;
    this.sign = sign;
    this.followButton = followButton;
    this.moreButton = moreButton;
    this.refreshLayout = refreshLayout;
    this.recycler = recycler;
    this.videoContainer = videoContainer;
    this.loading = loading;
    this.bottomBar = bottomBar;
    this.inputBar = inputBar;
    this.imageEntry = imageEntry;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout root that was inflated or passed to bind.
    return rootView;
  }

  @NonNull
  public static ActivityPostDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attach leave the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPostDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching so that the layout root, not the parent, comes back for bind.
    View root = inflater.inflate(R.layout.activity_post_detail, parent, false);
    // parent must not be null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPostDetailBinding bind(@NonNull View rootView) {
    // Tracks the ID of the current lookup, so the error path can name whichever one failed.
    int id;
    missingId: {
      // A root that is not a ConstraintLayout throws ClassCastException here, before any child
      // lookup.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.title_bar;
      LinearLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // The lookup order fixes which ID is reported: if avatar and nick are both absent, the error
      // names avatar.
      id = R.id.avatar;
      AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.nick;
      NickView nick = ViewBindings.findChildViewById(rootView, id);
      if (nick == null) {
        break missingId;
      }

      id = R.id.sign;
      TextView sign = ViewBindings.findChildViewById(rootView, id);
      if (sign == null) {
        break missingId;
      }

      id = R.id.follow_button;
      FollowButton followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.more_button;
      ImageView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.video_container;
      FrameLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      // Must be a ProgressBar; the search covers only views beneath this root, not the root
      // itself.
      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // The same bottom_bar ID is used in other layouts. The search is scoped to this root, so
      // there is no clash.
      id = R.id.bottom_bar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.input_bar;
      TextView inputBar = ViewBindings.findChildViewById(rootView, id);
      if (inputBar == null) {
        break missingId;
      }

      id = R.id.image_entry;
      ImageView imageEntry = ViewBindings.findChildViewById(rootView, id);
      if (imageEntry == null) {
        break missingId;
      }

      // The root appears twice, as rootView and as rootLayout, so both fields reference one view.
      return new ActivityPostDetailBinding((ConstraintLayout) rootView, rootLayout, titleBar, backButton, avatar, nick, sign, followButton, moreButton, refreshLayout, recycler, videoContainer, loading, bottomBar, inputBar, imageEntry);
    }
    // Reached only through a break; id holds the failed lookup's ID, which is translated to its
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
