/*
 * Holds typed references to the fourteen child views of a comment row, plus its ConstraintLayout
 * root. bind looks up each child by resource ID in a fixed order and stops at the first one not
 * found by breaking out of a labelled block. The ID of that failed lookup is then turned into its
 * resource name for a NullPointerException message. When every child is found, the root is cast
 * and all the views go to the constructor, which stores them without further checks.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garnenix.us.maga.ui.widget.awatar.AvatarView;
import com.garnenix.us.maga.ui.widget.expand.ExpandableTextView;
import com.xunzhijishu.ciyuanmao.R;

public final class CommentItemBinding {
  public final ConstraintLayout rootView;

  public final AvatarView avatar;

  public final TextView createTime;

  public final ImageView dislike;

  public final FrameLayout dislikeContainer;

  public final ImageFilterView icHotComment;

  public final LinearLayout like;

  public final TextView likeTextView;

  public final ImageView more;

  public final TextView name;

  public final LinearLayout reply;

  public final ExpandableTextView reviewContent;

  public final TextView reviewCount;

  public final LinearLayout subreviewContent;

  public final LinearLayout subreviewOperaterContainer;

  /**
   * Stores the views as given; bind is the path that checks each one is non-null before calling
   * here.
   */
  public CommentItemBinding(ConstraintLayout rootView, AvatarView avatar,
      TextView createTime, ImageView dislike,
      FrameLayout dislikeContainer, ImageFilterView icHotComment,
      LinearLayout like, TextView likeTextView, ImageView more,
      TextView name, LinearLayout reply,
      ExpandableTextView reviewContent, TextView reviewCount,
      LinearLayout subreviewContent, LinearLayout subreviewOperaterContainer) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.createTime = createTime;
    this.dislike = dislike;
    this.dislikeContainer = dislikeContainer;
    this.icHotComment = icHotComment;
    this.like = like;
    this.likeTextView = likeTextView;
    this.more = more;
    this.name = name;
    this.reply = reply;
    this.reviewContent = reviewContent;
    this.reviewCount = reviewCount;
    this.subreviewContent = subreviewContent;
    this.subreviewOperaterContainer = subreviewOperaterContainer;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static CommentItemBinding bind(View rootView) {
    // Set before each lookup, so after a failed one it still holds the ID of the missing view,
    // which the code after the block reports.
    int id;
    // A break from this block skips the return and falls through to the exception; only finding
    // all fourteen views reaches the return.
    missingId: {
      id = R.id.avatar;
      // findChildViewById searches inside rootView, and its result is assigned to the declared
      // view type, so a view of another class under this ID throws ClassCastException here.
      AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.create_time;
      TextView createTime = ViewBindings.findChildViewById(rootView, id);
      if (createTime == null) {
        break missingId;
      }

      id = R.id.dislike;
      ImageView dislike = ViewBindings.findChildViewById(rootView, id);
      if (dislike == null) {
        break missingId;
      }

      id = R.id.dislike_container;
      FrameLayout dislikeContainer = ViewBindings.findChildViewById(rootView, id);
      if (dislikeContainer == null) {
        break missingId;
      }

      id = R.id.ic_hot_comment;
      ImageFilterView icHotComment = ViewBindings.findChildViewById(rootView, id);
      if (icHotComment == null) {
        break missingId;
      }

      id = R.id.like;
      LinearLayout like = ViewBindings.findChildViewById(rootView, id);
      if (like == null) {
        break missingId;
      }

      id = R.id.like_text_view;
      TextView likeTextView = ViewBindings.findChildViewById(rootView, id);
      if (likeTextView == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.reply;
      LinearLayout reply = ViewBindings.findChildViewById(rootView, id);
      if (reply == null) {
        break missingId;
      }

      id = R.id.review_content;
      ExpandableTextView reviewContent = ViewBindings.findChildViewById(rootView, id);
      if (reviewContent == null) {
        break missingId;
      }

      id = R.id.review_count;
      TextView reviewCount = ViewBindings.findChildViewById(rootView, id);
      if (reviewCount == null) {
        break missingId;
      }

      id = R.id.subreview_content;
      LinearLayout subreviewContent = ViewBindings.findChildViewById(rootView, id);
      if (subreviewContent == null) {
        break missingId;
      }

      id = R.id.subreview_operater_container;
      LinearLayout subreviewOperaterContainer = ViewBindings.findChildViewById(rootView, id);
      if (subreviewOperaterContainer == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a root that is not a ConstraintLayout
      // throws ClassCastException here rather than the missing-view error.
      return new CommentItemBinding((ConstraintLayout) rootView, avatar, createTime, dislike,
          dislikeContainer, icHotComment, like, likeTextView, more, name, reply, reviewContent,
          reviewCount, subreviewContent, subreviewOperaterContainer);
    }
    // Reached only through a break. If several views are missing, only the first in lookup order
    // is named, for example avatar before create_time. getResourceName returns the full
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
