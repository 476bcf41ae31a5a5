/*
 * Binds a media viewer item layout by looking up its required child views under a root and keeping
 * them as final fields. bind casts the root to DragZoomLayout and then finds the image, its
 * container, the progress bar and the texture view, in that order. It either builds the binding or
 * throws NullPointerException naming the first missing id.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.xunzhijishu.ciyuanmao.R;
import com.garnenix.us.maga.ui.widget.RadiusLayout;
import com.garnenix.us.maga.ui.widget.progress.CirclePercentProgress;
import com.solvevio.media.widget.TextureRenderView;
import com.jude.swipbackhelper.DragZoomLayout;

public final class MediaViewerItemBinding {
  public final DragZoomLayout rootView;

  /**
   * Refers to the same object as rootView, since bind passes the root for both.
   */
  public final DragZoomLayout rootLayout;

  public final ImageView image;

  public final RadiusLayout imageContainer;

  public final CirclePercentProgress progressBar;

  public final TextureRenderView textureView;

  public MediaViewerItemBinding(DragZoomLayout rootView,
      DragZoomLayout rootLayout, ImageView image,
      RadiusLayout imageContainer, CirclePercentProgress progressBar,
      TextureRenderView textureView) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.image = image;
    this.imageContainer = imageContainer;
    this.progressBar = progressBar;
    this.textureView = textureView;
  }

  public static MediaViewerItemBinding bind(View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      // The root itself serves as rootLayout, so a root that is not a DragZoomLayout fails here
      // with ClassCastException before any child lookup.
      DragZoomLayout rootLayout = (DragZoomLayout) rootView;

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = com.xunzhijishu.ciyuanmao.R.id.image_container;
      RadiusLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = com.xunzhijishu.ciyuanmao.R.id.progressBar;
      CirclePercentProgress progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = com.xunzhijishu.ciyuanmao.R.id.texture_view;
      TextureRenderView textureView = ViewBindings.findChildViewById(rootView, id);
      if (textureView == null) {
        break missingId;
      }

      return new MediaViewerItemBinding((DragZoomLayout) rootView, rootLayout, image, imageContainer,
          progressBar, textureView);
    }
    // getResourceName gives the package:type/entry name of the id being looked up when the block
    // was left. For example, if only the container is absent, the message names the image
    // container id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
