/*
 * Binds layout_link_dispatch_view, which groups a content frame, a player frame, a cover image
 * with a play icon, a progress bar with its text, and retry and delete buttons. inflate puts these
 * views into the given parent and binds the parent, so the parent is the root. bind resolves all
 * eight IDs in a fixed order and throws on the first one that is missing, so a built instance
 * never holds a null view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.xunzhijishu.ciyuanmao.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class LayoutLinkDispatchViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout contentGroup;

  @NonNull
  public final FrameLayout playerContainer;

  @NonNull
  public final ImageView linkCover;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final ImageView retryButton;

  /**
   * Looked up by R.id.link_delete, so the layout must declare that ID for this field to bind.
   */
  @NonNull
  public final ImageView deleteButton;

  private LayoutLinkDispatchViewBinding(@NonNull View rootView, @NonNull FrameLayout contentGroup,
      @NonNull FrameLayout playerContainer, @NonNull ImageView linkCover,
      @NonNull ImageView playIcon, @NonNull ProgressBar progressView,
      @NonNull TextView progressText, @NonNull ImageView retryButton,
      @NonNull ImageView deleteButton) {
    this.rootView = rootView;
    this.contentGroup = contentGroup;
    this.playerContainer = playerContainer;
    this.linkCover = linkCover;
    this.playIcon = playIcon;
    this.progressView = progressView;
    this.progressText = progressText;
    this.retryButton = retryButton;
    this.deleteButton = deleteButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLinkDispatchViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Throws a NullPointerException naming parent before inflating; with no group there is nothing
    // to attach the views to or bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaching here matters: bind then searches parent, which now contains this layout's views
    // along with any it already held, and the first view with each ID wins.
    inflater.inflate(R.layout.layout_link_dispatch_view, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutLinkDispatchViewBinding bind(@NonNull View rootView) {
    int id;
    // The ID is stored before every lookup; when, say, progress_view is absent, id still holds
    // R.id.progress_view at the break and the message names it, while the later lookups never run.
    missingId: {
      id = R.id.content_group;
      FrameLayout contentGroup = ViewBindings.findChildViewById(rootView, id);
      if (contentGroup == null) {
        break missingId;
      }

      id = R.id.player_container;
      FrameLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerContainer == null) {
        break missingId;
      }

      id = R.id.link_cover;
      ImageView linkCover = ViewBindings.findChildViewById(rootView, id);
      if (linkCover == null) {
        break missingId;
      }

      id = R.id.play_icon;
      ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.progress_view;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.retry_button;
      ImageView retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.link_delete;
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      return new LayoutLinkDispatchViewBinding(rootView, contentGroup, playerContainer, linkCover,
          playIcon, progressView, progressText, retryButton, deleteButton);
    }
    // Runs only after a break; the resource name makes the exception point at the layout entry to
    // check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
