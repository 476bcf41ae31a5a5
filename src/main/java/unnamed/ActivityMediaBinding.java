/*
 * Gives typed access to the views of the activity_media layout. inflate builds the tree and hands
 * its root to bind. bind then resolves each required view by ID, stopping at the first missing
 * one, and only a complete set reaches the private constructor. The root itself doubles as
 * rootLayout. The field types include app-specific widgets, so the layout's views must really be
 * of those classes or the assignments from findChildViewById fail with a cast error.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garnenix.us.maga.ui.share.PlayerShareDownloadProgressView;
import com.garnenix.us.maga.ui.widget.viewpager2.TouchSafeViewPager;
import com.xunzhijishu.ciyuanmao.R;

public final class ActivityMediaBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, obtained by casting the root in bind rather than by searching for a
   * child.
   */
  @NonNull
  public final FrameLayout rootLayout;

  /**
   * The declared type is the app's TouchSafeViewPager, so the view with ID pager must be that
   * class or a subclass.
   */
  @NonNull
  public final TouchSafeViewPager pager;

  @NonNull
  public final LinearLayout dragContainer;

  @NonNull
  public final FrameLayout topBar;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView pageIndicator;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final ImageView collectButton;

  @NonNull
  public final LinearLayout shareContainer;

  @NonNull
  public final ImageView share;

  @NonNull
  public final PlayerShareDownloadProgressView download;

  private ActivityMediaBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout rootLayout, @NonNull TouchSafeViewPager pager, @NonNull LinearLayout dragContainer, @NonNull FrameLayout topBar, @NonNull ImageView backButton, @NonNull TextView pageIndicator, @NonNull LinearLayout bottomBar, @NonNull ImageView collectButton, @NonNull LinearLayout shareContainer, @NonNull ImageView share, @NonNull PlayerShareDownloadProgressView download) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.pager = pager;
    this.dragContainer = dragContainer;
    this.topBar = topBar;
    this.backButton = backButton;
    this.pageIndicator = pageIndicator;
    this.bottomBar = bottomBar;
    this.collectButton = collectButton;
    this.shareContainer = shareContainer;
    this.share = share;
    this.download = download;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMediaBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root is left detached and without parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMediaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching, so this returns the layout root itself. Attaching is then done
    // separately below.
    View root = inflater.inflate(R.layout.activity_media, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMediaBinding bind(@NonNull View rootView) {
    // Records the ID currently being looked up; the error path reads it to report which view was
    // missing.
    int id;
    missingId: {
      // The root must be a FrameLayout, otherwise this throws ClassCastException before any
      // lookup.
      FrameLayout rootLayout = (FrameLayout) rootView;

      id = R.id.pager;
      TouchSafeViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.drag_container;
      LinearLayout dragContainer = ViewBindings.findChildViewById(rootView, id);
      if (dragContainer == null) {
        break missingId;
      }

      id = R.id.top_bar;
      FrameLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.page_indicator;
      TextView pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      // The bottom_bar ID also appears in other layouts. The search is confined to this root, so
      // views from other screens are never picked up.
      id = R.id.bottom_bar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.collect_button;
      ImageView collectButton = ViewBindings.findChildViewById(rootView, id);
      if (collectButton == null) {
        break missingId;
      }

      id = R.id.share_container;
      LinearLayout shareContainer = ViewBindings.findChildViewById(rootView, id);
      if (shareContainer == null) {
        break missingId;
      }

      id = R.id.share;
      ImageView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.download;
      // download must be a PlayerShareDownloadProgressView; a view of another class under this ID
      // would fail on assignment.
      PlayerShareDownloadProgressView download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded. The root fills both the rootView and
      // rootLayout slots.
      return new ActivityMediaBinding((FrameLayout) rootView, rootLayout, pager, dragContainer, topBar, backButton, pageIndicator, bottomBar, collectButton, shareContainer, share, download);
    }
    // Reached by any break; id still holds the failed lookup's ID, e.g. R.id.share if every
    // earlier view was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
