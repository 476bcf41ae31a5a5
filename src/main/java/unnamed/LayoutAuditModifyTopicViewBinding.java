/*
 * Binds the layout_audit_modify_topic_view layout by inflating its views straight into a caller's
 * parent: a close image, a topic input, a submit text, and a search result frame with a refresh
 * layout, list, progress bar and error text. There is no detached inflate; the parent itself
 * becomes the root, and bind then resolves the eight children by id in declaration order.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xunzhijishu.ciyuanmao.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class LayoutAuditModifyTopicViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final EditText topicInput;

  @NonNull
  public final TextView submitButton;

  @NonNull
  public final FrameLayout searchResultLayout;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final TextView errorView;

  private LayoutAuditModifyTopicViewBinding(@NonNull View rootView,
      @NonNull ImageView closeButton, @NonNull EditText topicInput,
      @NonNull TextView submitButton, @NonNull FrameLayout searchResultLayout,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView,
      @NonNull ProgressBar loadingView, @NonNull TextView errorView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.topicInput = topicInput;
    this.submitButton = submitButton;
    this.searchResultLayout = searchResultLayout;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.loadingView = loadingView;
    this.errorView = errorView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAuditModifyTopicViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects null explicitly, with the message parent, before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attachToRoot argument, LayoutInflater attaches, so the inflated
    // views become children of parent.
    inflater.inflate(R.layout.layout_audit_modify_topic_view, parent);
    // parent is bound instead of an inflated root, because the views now live beneath it. If
    // parent already held views with the same ids, the first match in child order is bound.
    return bind(parent);
  }

  @NonNull
  public static LayoutAuditModifyTopicViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that returns null breaks here to the throw, with id naming the view that was
    // missing.
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.topic_input;
      EditText topicInput = ViewBindings.findChildViewById(rootView, id);
      if (topicInput == null) {
        break missingId;
      }

      id = R.id.submit_button;
      TextView submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.search_result_layout;
      FrameLayout searchResultLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchResultLayout == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.error_view;
      TextView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      // No cast here: rootView is stored as given, so any ViewGroup holding all eight ids works.
      return new LayoutAuditModifyTopicViewBinding(rootView, closeButton, topicInput,
          submitButton, searchResultLayout, refreshLayout, recyclerView, loadingView, errorView);
    }
    // For example, a parent lacking submit_button fails after close_button and topic_input were
    // found, and the message ends in id/submit_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
