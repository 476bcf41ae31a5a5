/*
 * Inflates the review gallery image card layout and holds its FrameLayout root with three required
 * children looked up by ID: image, tvIndex and btnRemove. bind either returns a binding with all
 * of them non-null or throws, so callers can use the fields without null checks.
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
import com.garnenix.us.maga.ui.widget.grid.GridItemView;
import com.xunzhijishu.ciyuanmao.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class ReviewGalleryCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GridItemView image;

  @NonNull
  public final TextView tvIndex;

  @NonNull
  public final ImageView btnRemove;

  private ReviewGalleryCardBinding(@NonNull FrameLayout rootView, @NonNull GridItemView image,
      @NonNull TextView tvIndex, @NonNull ImageView btnRemove) {
    this.rootView = rootView;
    this.image = image;
    this.tvIndex = tvIndex;
    this.btnRemove = btnRemove;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReviewGalleryCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReviewGalleryCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here, so the layout's own root comes back. It is added to parent afterwards,
    // so parent must then be non-null.
    View root = inflater.inflate(R.layout.item_review_gallery_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReviewGalleryCardBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup stores its ID in id first, so a break leaves id naming the missing view. For
    // example, with no tv_index child the message names id/tv_index.
    missingId: {
      id = R.id.image;
      // findChildViewById searches only below the root, not the root itself. A view of another
      // type with this ID fails the assignment with ClassCastException.
      GridItemView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.tv_index;
      TextView tvIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvIndex == null) {
        break missingId;
      }

      id = R.id.btn_remove;
      ImageView btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      return new ReviewGalleryCardBinding((FrameLayout) rootView, image, tvIndex, btnRemove);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
