/*
 * Gives typed access to the views of the activity_select_publish_topic layout. inflate produces
 * the tree from that layout and passes its root to bind. bind finds nineteen descendants by ID, in
 * the same order as the constructor's parameters, and the constructor copies them into public
 * final fields. Four RecyclerView fields and two SmartRefreshLayout fields are each reached
 * through their own ID, so the binding never depends on position in the tree. When any ID is
 * absent, the whole bind fails with an exception naming that ID.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xunzhijishu.ciyuanmao.R;

public final class ActivitySelectPublishTopicBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot. It is a FrameLayout because bind casts the root to
   * that class.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout titleBar;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView indexSearch;

  @NonNull
  public final LinearLayout historyLayout;

  @NonNull
  public final RecyclerView historyRecycler;

  @NonNull
  public final RecyclerView partRecycler;

  @NonNull
  public final SmartRefreshLayout topicRefreshLayout;

  @NonNull
  public final RecyclerView topicRecycler;

  @NonNull
  public final TextView topicEmptyView;

  @NonNull
  public final LinearLayout searchBar;

  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final ImageView searchEditClear;

  @NonNull
  public final TextView searchCancel;

  @NonNull
  public final SmartRefreshLayout searchRefreshLayout;

  @NonNull
  public final RecyclerView searchRecycler;

  @NonNull
  public final ProgressBar searchLoadingView;

  @NonNull
  public final TextView searchEmptyView;

  @NonNull
  public final TextView searchFailedView;

  @NonNull
  public final TextView searchCreate;

  /**
   * Stores the nineteen references without checking them. Only bind calls this, and only after
   * each lookup returned non-null.
   */
  private ActivitySelectPublishTopicBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout titleBar, @NonNull ImageView close, @NonNull ImageView indexSearch, @NonNull LinearLayout historyLayout, @NonNull RecyclerView historyRecycler, @NonNull RecyclerView partRecycler, @NonNull SmartRefreshLayout topicRefreshLayout, @NonNull RecyclerView topicRecycler, @NonNull TextView topicEmptyView, @NonNull LinearLayout searchBar, @NonNull EditText searchEdit, @NonNull ImageView searchEditClear, @NonNull TextView searchCancel, @NonNull SmartRefreshLayout searchRefreshLayout, @NonNull RecyclerView searchRecycler, @NonNull ProgressBar searchLoadingView, @NonNull TextView searchEmptyView, @NonNull TextView searchFailedView, @NonNull TextView searchCreate) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.close = close;
    this.indexSearch = indexSearch;
    this.historyLayout = historyLayout;
    this.historyRecycler = historyRecycler;
    this.partRecycler = partRecycler;
    this.topicRefreshLayout = topicRefreshLayout;
    this.topicRecycler = topicRecycler;
    this.topicEmptyView = topicEmptyView;
    this.searchBar = searchBar;
    this.searchEdit = searchEdit;
    this.searchEditClear = searchEditClear;
    this.searchCancel = searchCancel;
    this.searchRefreshLayout = searchRefreshLayout;
    this.searchRecycler = searchRecycler;
    this.searchLoadingView = searchLoadingView;
    this.searchEmptyView = searchEmptyView;
    this.searchFailedView = searchFailedView;
    this.searchCreate = searchCreate;
  }

  /**
   * Returns the same root that bind received, narrowed to FrameLayout.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectPublishTopicBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root comes back detached and must be attached or set as content by
    // the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectPublishTopicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The attach flag passed here is always false, so parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_select_publish_topic, parent, false);
    // Attaching is done by hand. With attachToParent true and a null parent, addView throws
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attach, so if a view is missing, the root stays inside parent while the
    // exception propagates.
    return bind(root);
  }

  @NonNull
  public static ActivitySelectPublishTopicBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id holding the ID just searched, which the
    // lines after the block report.
    missingId: {
      id = R.id.title_bar;
      // findChildViewById searches below rootView, and its result takes the type of the variable
      // it is assigned to. A view of another class under title_bar throws ClassCastException here
      // instead of reaching the break.
      FrameLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.index_search;
      ImageView indexSearch = ViewBindings.findChildViewById(rootView, id);
      if (indexSearch == null) {
        break missingId;
      }

      id = R.id.history_layout;
      LinearLayout historyLayout = ViewBindings.findChildViewById(rootView, id);
      if (historyLayout == null) {
        break missingId;
      }

      id = R.id.history_recycler;
      // historyRecycler, partRecycler, topicRecycler and searchRecycler are found by separate IDs
      // of the same class. Swapping two of those IDs in the layout would still bind without error,
      // since only presence and class are checked.
      RecyclerView historyRecycler = ViewBindings.findChildViewById(rootView, id);
      if (historyRecycler == null) {
        break missingId;
      }

      id = R.id.part_recycler;
      RecyclerView partRecycler = ViewBindings.findChildViewById(rootView, id);
      if (partRecycler == null) {
        break missingId;
      }

      id = R.id.topic_refresh_layout;
      // The same holds for the two SmartRefreshLayout lookups: topic_refresh_layout and
      // search_refresh_layout are told apart only by ID.
      SmartRefreshLayout topicRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (topicRefreshLayout == null) {
        break missingId;
      }

      id = R.id.topic_recycler;
      RecyclerView topicRecycler = ViewBindings.findChildViewById(rootView, id);
      if (topicRecycler == null) {
        break missingId;
      }

      id = R.id.topic_empty_view;
      TextView topicEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (topicEmptyView == null) {
        break missingId;
      }

      id = R.id.search_bar;
      LinearLayout searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.search_edit;
      EditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.search_edit_clear;
      ImageView searchEditClear = ViewBindings.findChildViewById(rootView, id);
      if (searchEditClear == null) {
        break missingId;
      }

      id = R.id.search_cancel;
      TextView searchCancel = ViewBindings.findChildViewById(rootView, id);
      if (searchCancel == null) {
        break missingId;
      }

      id = R.id.search_refresh_layout;
      SmartRefreshLayout searchRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchRefreshLayout == null) {
        break missingId;
      }

      id = R.id.search_recycler;
      RecyclerView searchRecycler = ViewBindings.findChildViewById(rootView, id);
      if (searchRecycler == null) {
        break missingId;
      }

      id = R.id.search_loading_view;
      ProgressBar searchLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (searchLoadingView == null) {
        break missingId;
      }

      id = R.id.search_empty_view;
      TextView searchEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (searchEmptyView == null) {
        break missingId;
      }

      id = R.id.search_failed_view;
      TextView searchFailedView = ViewBindings.findChildViewById(rootView, id);
      if (searchFailedView == null) {
        break missingId;
      }

      id = R.id.search_create;
      TextView searchCreate = ViewBindings.findChildViewById(rootView, id);
      if (searchCreate == null) {
        break missingId;
      }

      // The cast to FrameLayout runs only after all nineteen lookups succeed. A root of another
      // class throws ClassCastException here.
      return new ActivitySelectPublishTopicBinding((FrameLayout) rootView, titleBar, close, indexSearch, historyLayout, historyRecycler, partRecycler, topicRefreshLayout, topicRecycler, topicEmptyView, searchBar, searchEdit, searchEditClear, searchCancel, searchRefreshLayout, searchRecycler, searchLoadingView, searchEmptyView, searchFailedView, searchCreate);
    }
    // For example, a tree with every ID except search_failed_view passes eighteen lookups, breaks
    // at that step, and the message ends with the full resource name of search_failed_view.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException with the resource name appended, and no binding object is
    // produced.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
