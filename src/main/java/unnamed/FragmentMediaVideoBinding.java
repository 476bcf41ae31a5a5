/*
 * Binds the fragment_media_video player screen. The root is a DragZoomLayout that also serves as
 * zoomLayout; under it sit the video content frame, texture surface, cover image, loading spinner,
 * play button, an included speed layout, and a bottom bar with current time, seek bar, total time
 * and sound toggle. bind resolves these in that order and stops at the first missing id, reporting
 * its resource name. The speed layout is handed to SpeedFlagBinding.bind, so callers get a nested
 * binding rather than a bare view for it. Each binding holds one inflated screen, and every
 * control is reached through its final fields.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.exoplayer2.ui.AspectRatioVideoFrameLayout;
import com.jude.swipbackhelper.DragZoomLayout;
import com.solvevio.media.widget.TextureRenderView;
import com.xunzhijishu.ciyuanmao.R;

public final class FragmentMediaVideoBinding implements ViewBinding {
  @NonNull
  private final DragZoomLayout rootView;

  /**
   * The same object as the root that getRoot returns, exposed under the layout's own id name.
   */
  @NonNull
  public final DragZoomLayout zoomLayout;

  @NonNull
  public final AspectRatioVideoFrameLayout contentLayout;

  @NonNull
  public final TextureRenderView textureView;

  @NonNull
  public final ImageView videoCover;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final ImageView playButton;

  /**
   * A nested binding rather than a view, built from the included speed_layout root.
   */
  @NonNull
  public final SpeedFlagBinding speedLayout;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final TextView currentTime;

  @NonNull
  public final SeekBar progressBar;

  @NonNull
  public final TextView totalTime;

  @NonNull
  public final ImageView soundToggle;

  private FragmentMediaVideoBinding(@NonNull DragZoomLayout rootView, @NonNull DragZoomLayout zoomLayout, @NonNull AspectRatioVideoFrameLayout contentLayout, @NonNull TextureRenderView textureView, @NonNull ImageView videoCover, @NonNull ProgressBar loadingView, @NonNull ImageView playButton, @NonNull SpeedFlagBinding speedLayout, @NonNull LinearLayout bottomBar, @NonNull TextView currentTime, @NonNull SeekBar progressBar, @NonNull TextView totalTime, @NonNull ImageView soundToggle) {
    this.rootView = rootView;
    this.zoomLayout = zoomLayout;
    this.contentLayout = contentLayout;
    this.textureView = textureView;
    this.videoCover = videoCover;
    this.loadingView = loadingView;
    this.playButton = playButton;
    this.speedLayout = speedLayout;
    this.bottomBar = bottomBar;
    this.currentTime = currentTime;
    this.progressBar = progressBar;
    this.totalTime = totalTime;
    this.soundToggle = soundToggle;
  }

  @Override
  @NonNull
  public DragZoomLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMediaVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMediaVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_media_video, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMediaVideoBinding bind(@NonNull View rootView) {
    int id;
    // Every later step sets id before its lookup, so a break leaves the failing id in place for
    // the message below.
    missingId: {
      // The root is taken as zoomLayout without an id lookup, so this cast throws
      // ClassCastException before any child is checked when the root is not a DragZoomLayout.
      DragZoomLayout zoomLayout = (DragZoomLayout) rootView;

      id = R.id.content_layout;
      AspectRatioVideoFrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.texture_view;
      TextureRenderView textureView = ViewBindings.findChildViewById(rootView, id);
      if (textureView == null) {
        break missingId;
      }

      id = R.id.video_cover;
      ImageView videoCover = ViewBindings.findChildViewById(rootView, id);
      if (videoCover == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.play_button;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.speed_layout;
      // Found as a plain View because it is the root of an included layout; only its presence is
      // checked here before SpeedFlagBinding.bind takes it.
      View speedLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (speedLayoutView == null) {
        break missingId;
      }
      // Runs before bottom_bar is looked up, so anything SpeedFlagBinding.bind throws surfaces
      // ahead of a missing bottom bar or any later control.
      SpeedFlagBinding speedLayout = SpeedFlagBinding.bind(speedLayoutView);

      id = R.id.bottom_bar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.current_time;
      TextView currentTime = ViewBindings.findChildViewById(rootView, id);
      if (currentTime == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      // The lookup is generic, so a view of another type under progress_bar throws
      // ClassCastException at this assignment rather than the missing-id error.
      SeekBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.total_time;
      TextView totalTime = ViewBindings.findChildViewById(rootView, id);
      if (totalTime == null) {
        break missingId;
      }

      id = R.id.sound_toggle;
      ImageView soundToggle = ViewBindings.findChildViewById(rootView, id);
      if (soundToggle == null) {
        break missingId;
      }

      // rootView is passed once as the root and once more through zoomLayout, so both fields point
      // at the same DragZoomLayout.
      return new FragmentMediaVideoBinding((DragZoomLayout) rootView, zoomLayout, contentLayout, textureView, videoCover, loadingView, playButton, speedLayout, bottomBar, currentTime, progressBar, totalTime, soundToggle);
    }
    // If only sound_toggle is missing, eleven lookups pass, id still holds R.id.sound_toggle here,
    // and the message ends in ":id/sound_toggle".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
