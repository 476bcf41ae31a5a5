/*
 * Gives typed fields for the icon, the progress frame and the circular percent progress of the
 * player_share_download_progress layout. Unlike a binding whose layout has its own root, inflate
 * puts the layout into the given parent and binds against that parent, so getRoot returns the
 * parent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garnenix.us.maga.ui.widget.progress.CirclePercentProgress;
import com.xunzhijishu.ciyuanmao.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class PlayerShareDownloadProgressBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final FrameLayout progressLayout;

  @NonNull
  public final CirclePercentProgress progressView;

  private PlayerShareDownloadProgressBinding(@NonNull View rootView, @NonNull ImageView icon,
      @NonNull FrameLayout progressLayout, @NonNull CirclePercentProgress progressView) {
    this.rootView = rootView;
    this.icon = icon;
    this.progressLayout = progressLayout;
    this.progressView = progressView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerShareDownloadProgressBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent cannot be left out, since it becomes the root; null fails at once with the message
    // parent, before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no third argument, LayoutInflater attaches the inflated views to
    // parent.
    inflater.inflate(R.layout.player_share_download_progress, parent);
    return bind(parent);
  }

  @NonNull
  public static PlayerShareDownloadProgressBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress; a missing icon, progress_layout or progress_view throws
    // naming the first one absent, in that order.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      FrameLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.progress_view;
      CirclePercentProgress progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      return new PlayerShareDownloadProgressBinding(rootView, icon, progressLayout, progressView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
