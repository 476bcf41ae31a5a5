/*
 * Holds typed references to the views of the fragment_media_big_image layout, whose root is a
 * DragZoomLayout. inflate inflates without attaching, adds the root to the parent only when asked
 * and hands it to bind in both cases. bind checks the container, big image and thumbnail children
 * in that order and throws on the first one absent, naming its resource. zoomLayout is the root
 * itself, so it needs no lookup.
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
import com.github.piasy.biv.view.BigImageView;
import com.jude.swipbackhelper.DragZoomLayout;
import com.xunzhijishu.ciyuanmao.R;

public final class ImageBinding implements ViewBinding {
  @NonNull
  private final DragZoomLayout rootView;

  @NonNull
  public final DragZoomLayout zoomLayout;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final BigImageView bigImage;

  @NonNull
  public final ImageView thumbnail;

  private ImageBinding(@NonNull DragZoomLayout rootView, @NonNull DragZoomLayout zoomLayout, @NonNull FrameLayout container, @NonNull BigImageView bigImage, @NonNull ImageView thumbnail) {
    this.rootView = rootView;
    this.zoomLayout = zoomLayout;
    this.container = container;
    this.bigImage = bigImage;
    this.thumbnail = thumbnail;
  }

  @Override
  @NonNull
  public DragZoomLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_media_big_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast rather than looked up, so a layout whose root is not a DragZoomLayout
      // throws ClassCastException here, before any child check.
      DragZoomLayout zoomLayout = (DragZoomLayout) rootView;

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.big_image;
      BigImageView bigImage = ViewBindings.findChildViewById(rootView, id);
      if (bigImage == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      return new ImageBinding((DragZoomLayout) rootView, zoomLayout, container, bigImage, thumbnail);
    }
    // getResourceName turns the ID left by the last lookup into its package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
