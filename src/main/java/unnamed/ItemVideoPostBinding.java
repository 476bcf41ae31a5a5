/*
 * Holds typed references to the nine required views of the view_holder_post_video layout, whose
 * root is a LinearLayout. Both inflate overloads end in bind, which looks each child up by id in a
 * fixed order and either builds the binding or throws, naming the first absent id. All fields are
 * final and set once in the private constructor, so a binding exists only after every lookup has
 * succeeded.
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
import com.garnenix.us.maga.ui.maga.feed.view.GoldReviewView;
import com.garnenix.us.maga.ui.maga.feed.view.MagaVideoPlayer;
import com.garnenix.us.maga.ui.maga.feed.view.PostAuditView;
import com.garnenix.us.maga.ui.maga.feed.view.PostContentTextView;
import com.garnenix.us.maga.ui.maga.feed.view.PostMemberView;
import com.garnenix.us.maga.ui.maga.feed.view.PostOperateActivityView;
import com.garnenix.us.maga.ui.maga.feed.view.PostOperateView;
import com.garnenix.us.maga.ui.maga.feed.view.PostPollView;
import com.xunzhijishu.ciyuanmao.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class ItemVideoPostBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PostMemberView userInfoView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final PostContentTextView contentView;

  @NonNull
  public final MagaVideoPlayer videoPlayer;

  @NonNull
  public final PostPollView postActionView;

  @NonNull
  public final PostOperateActivityView postActivityView;

  @NonNull
  public final PostAuditView auditStatusView;

  @NonNull
  public final GoldReviewView goldReviewView;

  @NonNull
  public final PostOperateView bottomActionView;

  private ItemVideoPostBinding(@NonNull LinearLayout rootView,
      @NonNull PostMemberView userInfoView, @NonNull TextView titleView,
      @NonNull PostContentTextView contentView, @NonNull MagaVideoPlayer videoPlayer,
      @NonNull PostPollView postActionView, @NonNull PostOperateActivityView postActivityView,
      @NonNull PostAuditView auditStatusView, @NonNull GoldReviewView goldReviewView,
      @NonNull PostOperateView bottomActionView) {
    this.rootView = rootView;
    this.userInfoView = userInfoView;
    this.titleView = titleView;
    this.contentView = contentView;
    this.videoPlayer = videoPlayer;
    this.postActionView = postActionView;
    this.postActivityView = postActivityView;
    this.auditStatusView = auditStatusView;
    this.goldReviewView = goldReviewView;
    this.bottomActionView = bottomActionView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoPostBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater ignores the root's own layout_ attributes, so the container
    // that later adds the view must give it LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams for the root
    // from parent's type without adding it. Attaching is left to the addView below, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_holder_post_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoPostBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the first view that was
    // not found.
    int id;
    // Every failed lookup breaks out of this labeled block to the throw below; only the return at
    // its end leaves bind normally.
    missingId: {
      id = R.id.user_info_view;
      // findChildViewById searches only beneath rootView's children, never rootView itself. A null
      // result ends the walk, so later ids are not looked up.
      PostMemberView userInfoView = ViewBindings.findChildViewById(rootView, id);
      if (userInfoView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.content_view;
      PostContentTextView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.video_player;
      MagaVideoPlayer videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      id = R.id.post_action_view;
      PostPollView postActionView = ViewBindings.findChildViewById(rootView, id);
      if (postActionView == null) {
        break missingId;
      }

      id = R.id.post_activity_view;
      PostOperateActivityView postActivityView = ViewBindings.findChildViewById(rootView, id);
      if (postActivityView == null) {
        break missingId;
      }

      id = R.id.audit_status_view;
      PostAuditView auditStatusView = ViewBindings.findChildViewById(rootView, id);
      if (auditStatusView == null) {
        break missingId;
      }

      id = R.id.gold_review_view;
      GoldReviewView goldReviewView = ViewBindings.findChildViewById(rootView, id);
      if (goldReviewView == null) {
        break missingId;
      }

      id = R.id.bottom_action_view;
      PostOperateView bottomActionView = ViewBindings.findChildViewById(rootView, id);
      if (bottomActionView == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a missing child is reported before a root of the
      // wrong type, which would throw ClassCastException here.
      return new ItemVideoPostBinding((LinearLayout) rootView, userInfoView, titleView,
          contentView, videoPlayer, postActionView, postActivityView, auditStatusView,
          goldReviewView, bottomActionView);
    }
    // For example, if user_info_view is found but title_view is absent, id still holds
    // title_view's id, and the message ends in id/title_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
