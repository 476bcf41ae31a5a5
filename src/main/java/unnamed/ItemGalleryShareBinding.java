/*
 * Binds layout_gallery_share_holder: a FrameLayout root with a GridItemView under R.id.image and
 * an ImageView under R.id.delete. bind is the only path to an instance, reached directly or from
 * inflate. It either fills every field or throws, so holders can use image and delete without null
 * checks.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garnenix.us.maga.ui.widget.grid.GridItemView;
import com.xunzhijishu.ciyuanmao.R;

public final class ItemGalleryShareBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GridItemView image;

  @NonNull
  public final ImageView delete;

  private ItemGalleryShareBinding(@NonNull FrameLayout rootView, @NonNull GridItemView image, @NonNull ImageView delete) {
    this.rootView = rootView;
    this.image = image;
    this.delete = delete;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGalleryShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGalleryShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent while keeping attach false lets the root take layout params from the parent,
    // yet it still comes back as the inflated view itself.
    View root = inflater.inflate(R.layout.layout_gallery_share_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGalleryShareBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image;
      GridItemView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.delete;
      ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      return new ItemGalleryShareBinding((FrameLayout) rootView, image, delete);
    }
    // If image is found but delete is not, id holds R.id.delete here and the message names that
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
