/*
 * View binding for the video player layout, whose root is an AspectRatioVideoFrameLayout holding
 * twenty-one required child views; one of them is wrapped in a nested SpeedFlagBinding. inflate
 * builds the layout unattached, may add it to a parent, and hands the root to bind. bind looks up
 * every child by id in a fixed order and either returns a fully populated binding or throws naming
 * the first id it failed to find. It declares no interface here but offers the usual getRoot.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.exoplayer2.ui.AspectRatioVideoFrameLayout;
import com.solvevio.media.widget.TextureRenderView;
import androidx.viewbinding.ViewBindings;
import com.xunzhijishu.ciyuanmao.R;

public final class PlayerLayoutBinding {
  /**
   * The inflated root itself, taken by cast in bind; surfaceContainer has the same type but is a
   * separate view that bind finds by id beneath the root.
   */
  @NonNull
  public final AspectRatioVideoFrameLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final CardView bgCard;

  @NonNull
  public final ImageView bgImage;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final ProgressBar bottomProgress;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ImageView coverImageBack;

  @NonNull
  public final TextView curVideoTime;

  @NonNull
  public final TextView currentProgress;

  /**
   * Held as the unexpanded ViewStub. Inflating the stub replaces it in the hierarchy, so this
   * field keeps pointing at the stub rather than the inflated content.
   */
  @NonNull
  public final ViewStub download;

  @NonNull
  public final ImageView enlargeImage;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ImageView mediaTypeIcon;

  @NonNull
  public final ImageView muteImage;

  @NonNull
  public final SeekBar seekBar;

  /**
   * A nested binding built from the included view, not the view itself; its own lookups run during
   * the outer bind.
   */
  @NonNull
  public final SpeedFlagBinding speedFlagView;

  @NonNull
  public final ImageView startButton;

  @NonNull
  public final AspectRatioVideoFrameLayout surfaceContainer;

  @NonNull
  public final TextureRenderView textureView;

  @NonNull
  public final TextView totalProgress;

  @NonNull
  public final ConstraintLayout totalProgressContainer;

  /**
   * Stores the views exactly as given, with no checks. Only bind guarantees that each one was
   * found, so direct callers must pass non-null views themselves.
   */
  public PlayerLayoutBinding(@NonNull AspectRatioVideoFrameLayout rootView,
      @NonNull ImageView back, @NonNull CardView bgCard, @NonNull ImageView bgImage,
      @NonNull RelativeLayout bottomLayout, @NonNull ProgressBar bottomProgress,
      @NonNull ImageView coverImage, @NonNull ImageView coverImageBack,
      @NonNull TextView curVideoTime, @NonNull TextView currentProgress,
      @NonNull ViewStub download, @NonNull ImageView enlargeImage, @NonNull ProgressBar loading,
      @NonNull ImageView mediaTypeIcon, @NonNull ImageView muteImage, @NonNull SeekBar seekBar,
      @NonNull SpeedFlagBinding speedFlagView, @NonNull ImageView startButton,
      @NonNull AspectRatioVideoFrameLayout surfaceContainer,
      @NonNull TextureRenderView textureView, @NonNull TextView totalProgress,
      @NonNull ConstraintLayout totalProgressContainer) {
    this.rootView = rootView;
    this.back = back;
    this.bgCard = bgCard;
    this.bgImage = bgImage;
    this.bottomLayout = bottomLayout;
    this.bottomProgress = bottomProgress;
    this.coverImage = coverImage;
    this.coverImageBack = coverImageBack;
    this.curVideoTime = curVideoTime;
    this.currentProgress = currentProgress;
    this.download = download;
    this.enlargeImage = enlargeImage;
    this.loading = loading;
    this.mediaTypeIcon = mediaTypeIcon;
    this.muteImage = muteImage;
    this.seekBar = seekBar;
    this.speedFlagView = speedFlagView;
    this.startButton = startButton;
    this.surfaceContainer = surfaceContainer;
    this.textureView = textureView;
    this.totalProgress = totalProgress;
    this.totalProgressContainer = totalProgressContainer;
  }

  @NonNull
  public AspectRatioVideoFrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating with attachToParent false still lets a non-null parent supply layout params for the
   * root. The explicit addView then attaches it, and a true flag with a null parent fails at that
   * call.
   */
  @NonNull
  public static PlayerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.post_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: every failed lookup breaks out with id still holding the id just searched,
    // skipping the constructor and going to the error path at the end. Because lookups run in this
    // order, the message names only the earliest missing view when several are absent.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bg_card;
      CardView bgCard = ViewBindings.findChildViewById(rootView, id);
      if (bgCard == null) {
        break missingId;
      }

      id = R.id.bg_image;
      ImageView bgImage = ViewBindings.findChildViewById(rootView, id);
      if (bgImage == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.bottom_progress;
      ProgressBar bottomProgress = ViewBindings.findChildViewById(rootView, id);
      if (bottomProgress == null) {
        break missingId;
      }

      id = R.id.cover_image;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.cover_image_back;
      ImageView coverImageBack = ViewBindings.findChildViewById(rootView, id);
      if (coverImageBack == null) {
        break missingId;
      }

      id = R.id.cur_video_time;
      TextView curVideoTime = ViewBindings.findChildViewById(rootView, id);
      if (curVideoTime == null) {
        break missingId;
      }

      id = R.id.current_progress;
      TextView currentProgress = ViewBindings.findChildViewById(rootView, id);
      if (currentProgress == null) {
        break missingId;
      }

      // A ViewStub is found only before it is inflated, because inflation removes it from the
      // hierarchy. Calling bind again on a root whose stub has been inflated therefore throws at
      // this step.
      id = R.id.download;
      ViewStub download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.enlarge_image;
      ImageView enlargeImage = ViewBindings.findChildViewById(rootView, id);
      if (enlargeImage == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.media_type_icon;
      ImageView mediaTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (mediaTypeIcon == null) {
        break missingId;
      }

      id = R.id.mute_image;
      ImageView muteImage = ViewBindings.findChildViewById(rootView, id);
      if (muteImage == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      // The included view is fetched as a plain View and handed to SpeedFlagBinding.bind, which
      // can throw from its own checks before the lookups after it have run.
      id = R.id.speed_flag_view;
      View speedFlagView = ViewBindings.findChildViewById(rootView, id);
      if (speedFlagView == null) {
        break missingId;
      }
      SpeedFlagBinding binding_speedFlagView = SpeedFlagBinding.bind(speedFlagView);

      id = R.id.start_button;
      ImageView startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.surface_container;
      AspectRatioVideoFrameLayout surfaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (surfaceContainer == null) {
        break missingId;
      }

      id = R.id.texture_view;
      TextureRenderView textureView = ViewBindings.findChildViewById(rootView, id);
      if (textureView == null) {
        break missingId;
      }

      id = R.id.total_progress;
      TextView totalProgress = ViewBindings.findChildViewById(rootView, id);
      if (totalProgress == null) {
        break missingId;
      }

      id = R.id.total_progress_container;
      ConstraintLayout totalProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (totalProgressContainer == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups succeeded; the cast requires the layout's root to
      // be an AspectRatioVideoFrameLayout, or a ClassCastException follows.
      return new PlayerLayoutBinding((AspectRatioVideoFrameLayout) rootView, back, bgCard, bgImage,
          bottomLayout, bottomProgress, coverImage, coverImageBack, curVideoTime, currentProgress,
          download, enlargeImage, loading, mediaTypeIcon, muteImage, seekBar, binding_speedFlagView,
          startButton, surfaceContainer, textureView, totalProgress, totalProgressContainer);
    }
    // The numeric id is turned into its resource name so the exception shows which view was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
