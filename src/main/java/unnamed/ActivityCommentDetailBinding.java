/*
 * Binds the activity_comment_detail layout. Its ConstraintLayout root is exposed both through
 * getRoot and as container. The other views are a back button, title and close button, a refresh
 * layout, a RecyclerView, an input container with hint text, and scroll-to-top and reply buttons.
 * bind resolves nine ids in order and throws a NullPointerException naming the first absent one.
 * The inflate overloads only create the tree and hand its root to bind.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xunzhijishu.ciyuanmao.R;

public final class ActivityCommentDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView: bind takes it from the root instead of looking it up.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final FrameLayout inputContainer;

  @NonNull
  public final TextView inputHint;

  @NonNull
  public final ImageView scrollTopButton;

  @NonNull
  public final ImageView replyButton;

  private ActivityCommentDetailBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout container, @NonNull ImageView backButton, @NonNull TextView titleView, @NonNull ImageView closeButton, @NonNull SmartRefreshLayout smartRefreshLayout, @NonNull RecyclerView recycler, @NonNull FrameLayout inputContainer, @NonNull TextView inputHint, @NonNull ImageView scrollTopButton, @NonNull ImageView replyButton) {
    this.rootView = rootView;
    this.container = container;
    this.backButton = backButton;
    this.titleView = titleView;
    this.closeButton = closeButton;
    this.smartRefreshLayout = smartRefreshLayout;
    this.recycler = recycler;
    this.inputContainer = inputContainer;
    this.inputHint = inputHint;
    this.scrollTopButton = scrollTopButton;
    this.replyButton = replyButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommentDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation itself never attaches; the addView below does it, and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_comment_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommentDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById only searches below the root, so container is taken by casting the root
      // itself; it needs no null check and never reaches the missing-id path.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // id is first set here, so it is assigned before any break that could read it.
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.smart_refresh_layout;
      SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // Lookups do not depend on nesting: inputHint is found from the root whether or not it sits
      // inside inputContainer.
      id = R.id.input_container;
      FrameLayout inputContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputContainer == null) {
        break missingId;
      }

      id = R.id.input_hint;
      TextView inputHint = ViewBindings.findChildViewById(rootView, id);
      if (inputHint == null) {
        break missingId;
      }

      id = R.id.scroll_top_button;
      ImageView scrollTopButton = ViewBindings.findChildViewById(rootView, id);
      if (scrollTopButton == null) {
        break missingId;
      }

      id = R.id.reply_button;
      ImageView replyButton = ViewBindings.findChildViewById(rootView, id);
      if (replyButton == null) {
        break missingId;
      }

      // rootView and container receive the same ConstraintLayout instance.
      return new ActivityCommentDetailBinding((ConstraintLayout) rootView, container, backButton, titleView, closeButton, smartRefreshLayout, recycler, inputContainer, inputHint, scrollTopButton, replyButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only from a break; the message names the failing id by its resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
