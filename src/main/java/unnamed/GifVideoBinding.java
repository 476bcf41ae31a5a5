/*
 * Binds the GIF video layout to typed fields. Its root is a drag-to-zoom layout holding a frame
 * container, a texture render view and a cover image. The root is bound twice, as the private root
 * and as zoomLayout, because zoomLayout is the root itself rather than a looked-up child. bind
 * resolves the three children in order and throws, naming the first missing id.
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
import com.jude.swipbackhelper.DragZoomLayout;
import com.solvevio.media.widget.TextureRenderView;
import com.xunzhijishu.ciyuanmao.R;

public final class GifVideoBinding implements ViewBinding {
  @NonNull
  private final DragZoomLayout rootView;

  @NonNull
  public final DragZoomLayout zoomLayout;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextureRenderView textureView;

  @NonNull
  public final ImageView cover;

  private GifVideoBinding(@NonNull DragZoomLayout rootView, @NonNull DragZoomLayout zoomLayout, @NonNull FrameLayout container, @NonNull TextureRenderView textureView, @NonNull ImageView cover) {
    this.rootView = rootView;
    this.zoomLayout = zoomLayout;
    this.container = container;
    this.textureView = textureView;
    this.cover = cover;
  }

  @Override
  @NonNull
  public DragZoomLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GifVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GifVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflated layout is fragment_media_gif_video, so this binding's name does not follow its
    // layout's name. The root is attached to parent by hand only when attachToParent is true,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_media_gif_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GifVideoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type throws ClassCastException
      // rather than the missing-view exception.
      DragZoomLayout zoomLayout = (DragZoomLayout) rootView;

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.texture_view;
      TextureRenderView textureView = ViewBindings.findChildViewById(rootView, id);
      if (textureView == null) {
        break missingId;
      }

      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      return new GifVideoBinding((DragZoomLayout) rootView, zoomLayout, container, textureView, cover);
    }
    // id still holds the id whose lookup failed, so the message names the first of container,
    // texture_view and cover that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
