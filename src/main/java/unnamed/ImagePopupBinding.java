/*
 * Holds typed references to the views of the image_popup layout, whose root is a FrameLayout.
 * inflate builds the views, attaches them only when asked and passes the root to bind. bind finds
 * the container, the detail image and the loading text by ID in that order, and builds the holder
 * only when all three are present. The first missing one leaves the block with its ID still set
 * and ends in an exception naming that resource.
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
import com.xunzhijishu.ciyuanmao.R;

public final class ImagePopupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView collectImgDetail;

  @NonNull
  public final TextView loadingView;

  private ImagePopupBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container, @NonNull ImageView collectImgDetail, @NonNull TextView loadingView) {
    this.rootView = rootView;
    this.container = container;
    this.collectImgDetail = collectImgDetail;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImagePopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImagePopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.image_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImagePopupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is not kept as a field of its own; container is a child found by ID, not the
      // root.
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.collect_img_detail;
      ImageView collectImgDetail = ViewBindings.findChildViewById(rootView, id);
      if (collectImgDetail == null) {
        break missingId;
      }

      id = R.id.loading_view;
      TextView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeeded, so a root of another type throws
      // ClassCastException here.
      return new ImagePopupBinding((FrameLayout) rootView, container, collectImgDetail, loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
