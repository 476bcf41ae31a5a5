/*
 * Holds the views of the activity_browser layout: a top bar with back button and title, a progress
 * bar and the web view. inflate creates the tree, and bind checks the five ids in order, throwing
 * on the first one absent. A returned instance therefore never holds a null view. getRoot returns
 * the LinearLayout at the top of the tree.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.xiaochuankeji.webview.XCWebView;
import com.xunzhijishu.ciyuanmao.R;

public final class ActivityBrowserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout navTop;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView title;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The generic lookup is cast to this type on assignment, so a view of another class at web_view
   * throws ClassCastException in bind.
   */
  @NonNull
  public final XCWebView webView;

  private ActivityBrowserBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout navTop, @NonNull ImageView back, @NonNull TextView title, @NonNull ProgressBar progressBar, @NonNull XCWebView webView) {
    this.rootView = rootView;
    this.navTop = navTop;
    this.back = back;
    this.title = title;
    this.progressBar = progressBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBrowserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches; a true attachToParent adds the root to parent afterwards and needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.activity_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBrowserBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this labeled block by break skips the constructor and falls into the throw.
    missingId: {
      id = R.id.nav_top;
      FrameLayout navTop = ViewBindings.findChildViewById(rootView, id);
      if (navTop == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.web_view;
      XCWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // All five lookups succeeded; the root itself is only cast, never searched for.
      return new ActivityBrowserBinding((LinearLayout) rootView, navTop, back, title, progressBar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The failing id is turned into its full resource name so the message shows which view the
    // layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
