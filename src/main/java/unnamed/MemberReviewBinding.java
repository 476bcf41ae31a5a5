package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garnenix.us.maga.ui.member.view.LinkTextView;
import com.garnenix.us.maga.ui.message.view.MessagePostCoverView;
import com.garnenix.us.maga.ui.widget.MediaCardView;
import com.garnenix.us.maga.ui.widget.awatar.AvatarView;
import com.garnenix.us.maga.ui.widget.grid.NineGridView;
import com.xunzhijishu.ciyuanmao.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class MemberReviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final TextView nickName;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final ImageView godReviewMark;

  @NonNull
  public final ImageView likeIcon;

  @NonNull
  public final TextView likeCount;

  @NonNull
  public final TextView reviewText;

  @NonNull
  public final NineGridView imageGrid;

  @NonNull
  public final MediaCardView reviewMedia;

  @NonNull
  public final LinearLayout subReviewLayout;

  @NonNull
  public final TextView subReviewText;

  @NonNull
  public final MediaCardView subReviewMedia;

  @NonNull
  public final FrameLayout postLayout;

  @NonNull
  public final MessagePostCoverView postVideoCover;

  @NonNull
  public final View postSpacer;

  @NonNull
  public final LinkTextView postText;

  private MemberReviewBinding(@NonNull LinearLayout rootView, @NonNull AvatarView avatar,
      @NonNull TextView nickName, @NonNull TextView timeText, @NonNull ImageView godReviewMark,
      @NonNull ImageView likeIcon, @NonNull TextView likeCount, @NonNull TextView reviewText,
      @NonNull NineGridView imageGrid, @NonNull MediaCardView reviewMedia,
      @NonNull LinearLayout subReviewLayout, @NonNull TextView subReviewText,
      @NonNull MediaCardView subReviewMedia, @NonNull FrameLayout postLayout,
      @NonNull MessagePostCoverView postVideoCover, @NonNull View postSpacer,
      @NonNull LinkTextView postText) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.nickName = nickName;
    this.timeText = timeText;
    this.godReviewMark = godReviewMark;
    this.likeIcon = likeIcon;
    this.likeCount = likeCount;
    this.reviewText = reviewText;
    this.imageGrid = imageGrid;
    this.reviewMedia = reviewMedia;
    this.subReviewLayout = subReviewLayout;
    this.subReviewText = subReviewText;
    this.subReviewMedia = subReviewMedia;
    this.postLayout = postLayout;
    this.postVideoCover = postVideoCover;
    this.postSpacer = postSpacer;
    this.postText = postText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemberReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemberReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_member_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemberReviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.avatar;
      AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.nick_name;
      TextView nickName = ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.god_review_mark;
      ImageView godReviewMark = ViewBindings.findChildViewById(rootView, id);
      if (godReviewMark == null) {
        break missingId;
      }

      id = R.id.like_icon;
      ImageView likeIcon = ViewBindings.findChildViewById(rootView, id);
      if (likeIcon == null) {
        break missingId;
      }

      id = R.id.like_count;
      TextView likeCount = ViewBindings.findChildViewById(rootView, id);
      if (likeCount == null) {
        break missingId;
      }

      id = R.id.review_text;
      TextView reviewText = ViewBindings.findChildViewById(rootView, id);
      if (reviewText == null) {
        break missingId;
      }

      id = R.id.image_grid;
      NineGridView imageGrid = ViewBindings.findChildViewById(rootView, id);
      if (imageGrid == null) {
        break missingId;
      }

      id = R.id.review_media;
      MediaCardView reviewMedia = ViewBindings.findChildViewById(rootView, id);
      if (reviewMedia == null) {
        break missingId;
      }

      id = R.id.sub_review_layout;
      LinearLayout subReviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (subReviewLayout == null) {
        break missingId;
      }

      id = R.id.sub_review_text;
      TextView subReviewText = ViewBindings.findChildViewById(rootView, id);
      if (subReviewText == null) {
        break missingId;
      }

      id = R.id.sub_review_media;
      MediaCardView subReviewMedia = ViewBindings.findChildViewById(rootView, id);
      if (subReviewMedia == null) {
        break missingId;
      }

      id = R.id.post_layout;
      FrameLayout postLayout = ViewBindings.findChildViewById(rootView, id);
      if (postLayout == null) {
        break missingId;
      }

      id = R.id.post_video_cover;
      MessagePostCoverView postVideoCover = ViewBindings.findChildViewById(rootView, id);
      if (postVideoCover == null) {
        break missingId;
      }

      id = R.id.post_spacer;
      View postSpacer = ViewBindings.findChildViewById(rootView, id);
      if (postSpacer == null) {
        break missingId;
      }

      id = R.id.post_text;
      LinkTextView postText = ViewBindings.findChildViewById(rootView, id);
      if (postText == null) {
        break missingId;
      }

      return new MemberReviewBinding((LinearLayout) rootView, avatar, nickName, timeText,
          godReviewMark, likeIcon, likeCount, reviewText, imageGrid, reviewMedia, subReviewLayout,
          subReviewText, subReviewMedia, postLayout, postVideoCover, postSpacer, postText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
