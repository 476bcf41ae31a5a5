/*
 * Gives typed access to the reviewer head and name, the like and dislike controls, the
 * ExpandableTextView review text and the NineGridView of view_review_gold_maga. inflate adds the
 * layout's views straight into parent, so parent is the root. bind finds the seven views by id
 * below it in a fixed order and throws at the first one not found.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garnenix.us.maga.ui.widget.expand.ExpandableTextView;
import com.garnenix.us.maga.ui.widget.grid.NineGridView;
import com.xunzhijishu.ciyuanmao.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class ViewReviewGoldMagaBinding implements ViewBinding {
  /**
   * The parent given to inflate, kept as a plain View.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivReviewHead;

  @NonNull
  public final TextView tvReviewName;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final TextView tvLike;

  @NonNull
  public final ImageView ivDislike;

  @NonNull
  public final ExpandableTextView tvReviewContent;

  @NonNull
  public final NineGridView recyclerViewImage;

  private ViewReviewGoldMagaBinding(@NonNull View rootView, @NonNull ImageView ivReviewHead,
      @NonNull TextView tvReviewName, @NonNull ImageView ivLike, @NonNull TextView tvLike,
      @NonNull ImageView ivDislike, @NonNull ExpandableTextView tvReviewContent,
      @NonNull NineGridView recyclerViewImage) {
    this.rootView = rootView;
    this.ivReviewHead = ivReviewHead;
    this.tvReviewName = tvReviewName;
    this.ivLike = ivLike;
    this.tvLike = tvLike;
    this.ivDislike = ivDislike;
    this.tvReviewContent = tvReviewContent;
    this.recyclerViewImage = recyclerViewImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewReviewGoldMagaBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Kept although parent is @NonNull: Java callers can still pass null, and this fails before
    // inflating, with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with a parent attaches the views to it, so parent becomes the root passed to bind.
    inflater.inflate(R.layout.view_review_gold_maga, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewReviewGoldMagaBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id at the view just looked up, which the throw below names.
    missingId: {
      id = R.id.iv_review_head;
      ImageView ivReviewHead = ViewBindings.findChildViewById(rootView, id);
      if (ivReviewHead == null) {
        break missingId;
      }

      id = R.id.tv_review_name;
      TextView tvReviewName = ViewBindings.findChildViewById(rootView, id);
      if (tvReviewName == null) {
        break missingId;
      }

      id = R.id.iv_like;
      ImageView ivLike = ViewBindings.findChildViewById(rootView, id);
      if (ivLike == null) {
        break missingId;
      }

      id = R.id.tv_like;
      TextView tvLike = ViewBindings.findChildViewById(rootView, id);
      if (tvLike == null) {
        break missingId;
      }

      id = R.id.iv_dislike;
      ImageView ivDislike = ViewBindings.findChildViewById(rootView, id);
      if (ivDislike == null) {
        break missingId;
      }

      id = R.id.tv_review_content;
      // The lookup is generic, so a view of another class under tv_review_content throws
      // ClassCastException at this assignment.
      ExpandableTextView tvReviewContent = ViewBindings.findChildViewById(rootView, id);
      if (tvReviewContent == null) {
        break missingId;
      }

      id = R.id.recycler_view_image;
      NineGridView recyclerViewImage = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewImage == null) {
        break missingId;
      }

      // Reached only when all seven views were found.
      return new ViewReviewGoldMagaBinding(rootView, ivReviewHead, tvReviewName, ivLike, tvLike,
          ivDislike, tvReviewContent, recyclerViewImage);
    }
    // Example: with iv_like absent, the message ends in id/iv_like, and later ids are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
