/*
 * Binds the download progress layout, whose views are inflated straight into a caller's container
 * instead of under a root of their own. inflate adds the layout to parent and then binds parent
 * itself, so getRoot returns that container and the four fields point at views found beneath it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garnenix.us.maga.ui.widget.progress.CirclePercentProgress;
import com.xunzhijishu.ciyuanmao.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class ShareDownloadProgressBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final FrameLayout progressLayout;

  @NonNull
  public final CirclePercentProgress progressView;

  @NonNull
  public final TextView label;

  private ShareDownloadProgressBinding(@NonNull View rootView, @NonNull ImageView icon,
      @NonNull FrameLayout progressLayout, @NonNull CirclePercentProgress progressView,
      @NonNull TextView label) {
    this.rootView = rootView;
    this.icon = icon;
    this.progressLayout = progressLayout;
    this.progressView = progressView;
    this.label = label;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareDownloadProgressBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The NonNull annotation is not checked at run time, so a null parent is caught here and fails
    // with the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null root, which leaves the layout's views under
    // parent.
    inflater.inflate(R.layout.share_download_progress, parent);
    // bind searches all of parent's children, so these IDs must be unique within it, or a view
    // from another child may be taken.
    return bind(parent);
  }

  @NonNull
  public static ShareDownloadProgressBinding bind(@NonNull View rootView) {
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

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // There is no cast here, unlike the bindings rooted at a fixed layout type, because the root
      // may be any View.
      return new ShareDownloadProgressBinding(rootView, icon, progressLayout, progressView, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
