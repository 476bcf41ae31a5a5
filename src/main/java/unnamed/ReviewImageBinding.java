/*
 * Inflates the image review row layout and binds fourteen required views under its
 * ConstraintLayout root. bind walks the IDs in a fixed order and either fills every field, each
 * final and non-null, or throws naming the first missing one, so a binding never holds a partial
 * set. Both inflate overloads end in bind, and getRoot hands back the root for adding to a list or
 * container.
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
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garnenix.us.maga.ui.widget.awatar.AvatarView;
import com.garnenix.us.maga.ui.widget.expand.ExpandableTextView;
import com.google.android.exoplayer2.ui.AspectRatioVideoFrameLayout;
import com.xunzhijishu.ciyuanmao.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class ReviewImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageFilterView icHotComment;

  @NonNull
  public final TextView createTime;

  @NonNull
  public final ImageView more;

  @NonNull
  public final ExpandableTextView reviewContent;

  @NonNull
  public final AspectRatioVideoFrameLayout mediaContainer;

  @NonNull
  public final ImageView singleImage;

  @NonNull
  public final ImageView mediaTypeIcon;

  @NonNull
  public final LinearLayout subreviewContent;

  @NonNull
  public final LinearLayout reply;

  @NonNull
  public final LinearLayout like;

  @NonNull
  public final TextView likeTextView;

  @NonNull
  public final ImageView dislike;

  /**
   * The constructor is private, so instances come only from bind, which makes sure every argument
   * was found.
   */
  private ReviewImageBinding(@NonNull ConstraintLayout rootView, @NonNull AvatarView avatar,
      @NonNull TextView name, @NonNull ImageFilterView icHotComment, @NonNull TextView createTime,
      @NonNull ImageView more, @NonNull ExpandableTextView reviewContent,
      @NonNull AspectRatioVideoFrameLayout mediaContainer, @NonNull ImageView singleImage,
      @NonNull ImageView mediaTypeIcon, @NonNull LinearLayout subreviewContent,
      @NonNull LinearLayout reply, @NonNull LinearLayout like, @NonNull TextView likeTextView,
      @NonNull ImageView dislike) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.name = name;
    this.icHotComment = icHotComment;
    this.createTime = createTime;
    this.more = more;
    this.reviewContent = reviewContent;
    this.mediaContainer = mediaContainer;
    this.singleImage = singleImage;
    this.mediaTypeIcon = mediaTypeIcon;
    this.subreviewContent = subreviewContent;
    this.reply = reply;
    this.like = like;
    this.likeTextView = likeTextView;
    // Every field is assigned once here and never changed, so a binding keeps pointing at the same
    // views for its whole life.
    this.dislike = dislike;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout type instead of View, which narrows the ViewBinding signature.
    return rootView;
  }

  @NonNull
  public static ReviewImageBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's XML layout attributes are not turned into LayoutParams, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReviewImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false always returns the layout's own root, which is then added to
    // parent by hand. Passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_review_img_view_maga, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReviewImageBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that the throw after it can read which lookup
    // failed.
    int id;
    // A break from this block skips the return and falls through to the throw. Reaching the return
    // means all fourteen lookups succeeded.
    missingId: {
      id = R.id.avatar;
      // findChildViewById searches below the root, not the root itself. A found view of another
      // type with this ID fails this assignment with ClassCastException rather than breaking out.
      AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.ic_hot_comment;
      ImageFilterView icHotComment = ViewBindings.findChildViewById(rootView, id);
      if (icHotComment == null) {
        break missingId;
      }

      id = R.id.create_time;
      TextView createTime = ViewBindings.findChildViewById(rootView, id);
      if (createTime == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.review_content;
      ExpandableTextView reviewContent = ViewBindings.findChildViewById(rootView, id);
      if (reviewContent == null) {
        break missingId;
      }

      id = R.id.media_container;
      // The lookups run in field order, so when several views are missing the message names the
      // earliest one, for example avatar before media_container.
      AspectRatioVideoFrameLayout mediaContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaContainer == null) {
        break missingId;
      }

      id = R.id.single_image;
      ImageView singleImage = ViewBindings.findChildViewById(rootView, id);
      if (singleImage == null) {
        break missingId;
      }

      id = R.id.media_type_icon;
      ImageView mediaTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (mediaTypeIcon == null) {
        break missingId;
      }

      id = R.id.subreview_content;
      LinearLayout subreviewContent = ViewBindings.findChildViewById(rootView, id);
      if (subreviewContent == null) {
        break missingId;
      }

      id = R.id.reply;
      LinearLayout reply = ViewBindings.findChildViewById(rootView, id);
      if (reply == null) {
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

      id = R.id.dislike;
      ImageView dislike = ViewBindings.findChildViewById(rootView, id);
      if (dislike == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root. Any other root type throws ClassCastException
      // here, even though every child was found.
      return new ReviewImageBinding((ConstraintLayout) rootView, avatar, name, icHotComment,
          createTime, more, reviewContent, mediaContainer, singleImage, mediaTypeIcon,
          subreviewContent, reply, like, likeTextView, dislike);
    }
    // getResourceName gives the full package:id/name form, so a missing dislike view yields a
    // message ending in id/dislike.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
