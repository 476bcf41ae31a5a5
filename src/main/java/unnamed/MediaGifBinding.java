package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jude.swipbackhelper.DragZoomLayout;
import com.xunzhijishu.ciyuanmao.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class MediaGifBinding implements ViewBinding {
  @NonNull
  private final DragZoomLayout rootView;

  @NonNull
  public final DragZoomLayout zoomLayout;

  @NonNull
  public final FrameLayout contentView;

  @NonNull
  public final ImageView gifView;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final ProgressBar progressBar;

  private MediaGifBinding(@NonNull DragZoomLayout rootView, @NonNull DragZoomLayout zoomLayout,
      @NonNull FrameLayout contentView, @NonNull ImageView gifView, @NonNull ImageView thumbnail,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.zoomLayout = zoomLayout;
    this.contentView = contentView;
    this.gifView = gifView;
    this.thumbnail = thumbnail;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public DragZoomLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaGifBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaGifBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_media_gif, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaGifBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      DragZoomLayout zoomLayout = (DragZoomLayout) rootView;

      id = R.id.content_view;
      FrameLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.gif_view;
      ImageView gifView = ViewBindings.findChildViewById(rootView, id);
      if (gifView == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new MediaGifBinding((DragZoomLayout) rootView, zoomLayout, contentView, gifView,
          thumbnail, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
