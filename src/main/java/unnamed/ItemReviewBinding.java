/*
 * Binds item_review: a LinearLayout root with an ExpandableTextView under R.id.content_text, a
 * FrameLayout under R.id.image_container and a NineGridView under R.id.image_grid. Both inflate
 * overloads end in bind, which resolves the three children once and in order. Holders reading
 * contentText, imageContainer and imageGrid therefore never see null.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garnenix.us.maga.ui.widget.expand.ExpandableTextView;
import com.garnenix.us.maga.ui.widget.grid.NineGridView;
import com.xunzhijishu.ciyuanmao.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class ItemReviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExpandableTextView contentText;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final NineGridView imageGrid;

  private ItemReviewBinding(@NonNull LinearLayout rootView,
      @NonNull ExpandableTextView contentText, @NonNull FrameLayout imageContainer,
      @NonNull NineGridView imageGrid) {
    this.rootView = rootView;
    this.contentText = contentText;
    this.imageContainer = imageContainer;
    this.imageGrid = imageGrid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the layout root itself, which is the view bind expects; when
    // attachToParent is true the root is added to parent right after.
    View root = inflater.inflate(R.layout.item_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content_text;
      ExpandableTextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.image_container;
      FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.image_grid;
      // findChildViewById searches the descendants of the root, not only its direct children, so
      // image_grid is found even when it is nested inside another container.
      NineGridView imageGrid = ViewBindings.findChildViewById(rootView, id);
      if (imageGrid == null) {
        break missingId;
      }

      return new ItemReviewBinding((LinearLayout) rootView, contentText, imageContainer,
          imageGrid);
    }
    // Reached only via break; id then names the first of the three lookups that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
