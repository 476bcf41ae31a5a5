/*
 * Holds typed references to the fourteen required views of R.layout.activity_topic_sheet under a
 * LinearLayout root: image buttons, an EditText, four RecyclerViews, a divider View, a
 * SmartRefreshLayout, a FrameLayout and two empty-state views. inflate builds the tree and passes
 * its root to bind, which finds the children in a fixed order and stores them in public final
 * fields. The binding keeps no other state; getRoot returns the root it was built from.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garnenix.us.maga.ui.widget.EmptyView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xunzhijishu.ciyuanmao.R;

public final class ActivityTopicSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final ImageView clearButton;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final LinearLayout cacheSection;

  @NonNull
  public final RecyclerView cacheRecyclerView;

  @NonNull
  public final RecyclerView hotRecyclerView;

  @NonNull
  public final RecyclerView menuRecyclerView;

  @NonNull
  public final View menuDivider;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView listRecyclerView;

  /**
   * A plain TextView, separate from emptyTopicView, which is the project's EmptyView widget; bind
   * requires both.
   */
  @NonNull
  public final TextView emptyView;

  @NonNull
  public final FrameLayout searchResultView;

  @NonNull
  public final EmptyView emptyTopicView;

  /**
   * Argument order matches the order of the lookups in bind, with the root first and stored
   * privately.
   */
  private ActivityTopicSheetBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton, @NonNull EditText searchEditText, @NonNull ImageView clearButton, @NonNull ImageView closeButton, @NonNull LinearLayout cacheSection, @NonNull RecyclerView cacheRecyclerView, @NonNull RecyclerView hotRecyclerView, @NonNull RecyclerView menuRecyclerView, @NonNull View menuDivider, @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView listRecyclerView, @NonNull TextView emptyView, @NonNull FrameLayout searchResultView, @NonNull EmptyView emptyTopicView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.searchEditText = searchEditText;
    this.clearButton = clearButton;
    this.closeButton = closeButton;
    this.cacheSection = cacheSection;
    this.cacheRecyclerView = cacheRecyclerView;
    this.hotRecyclerView = hotRecyclerView;
    this.menuRecyclerView = menuRecyclerView;
    this.menuDivider = menuDivider;
    this.refreshLayout = refreshLayout;
    this.listRecyclerView = listRecyclerView;
    this.emptyView = emptyView;
    this.searchResultView = searchResultView;
    this.emptyTopicView = emptyTopicView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTopicSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: it inflates with no parent, so the XML root's layout params are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTopicSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false; when attachToParent is true the root is added afterwards with
    // addView, which keeps the returned view the layout's own root so the cast in bind applies to
    // it.
    View root = inflater.inflate(R.layout.activity_topic_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTopicSheetBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: any failed lookup breaks out past the return and lands at the exception
    // code, with id still set to the ID just tried.
    missingId: {
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.search_edit_text;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.clear_button;
      ImageView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.cache_section;
      LinearLayout cacheSection = ViewBindings.findChildViewById(rootView, id);
      if (cacheSection == null) {
        break missingId;
      }

      id = R.id.cache_recycler_view;
      RecyclerView cacheRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (cacheRecyclerView == null) {
        break missingId;
      }

      id = R.id.hot_recycler_view;
      RecyclerView hotRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (hotRecyclerView == null) {
        break missingId;
      }

      id = R.id.menu_recycler_view;
      RecyclerView menuRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (menuRecyclerView == null) {
        break missingId;
      }

      id = R.id.menu_divider;
      View menuDivider = ViewBindings.findChildViewById(rootView, id);
      if (menuDivider == null) {
        break missingId;
      }

      // Lookups run top to bottom and stop at the first null, so if both refresh_layout and
      // empty_view were absent, only refresh_layout would be named.
      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.list_recycler_view;
      RecyclerView listRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (listRecyclerView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.search_result_view;
      FrameLayout searchResultView = ViewBindings.findChildViewById(rootView, id);
      if (searchResultView == null) {
        break missingId;
      }

      id = R.id.empty_topic_view;
      EmptyView emptyTopicView = ViewBindings.findChildViewById(rootView, id);
      if (emptyTopicView == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the root is cast to LinearLayout here,
      // so a root of another type throws ClassCastException only after every child was found.
      return new ActivityTopicSheetBinding((LinearLayout) rootView, backButton, searchEditText, clearButton, closeButton, cacheSection, cacheRecyclerView, hotRecyclerView, menuRecyclerView, menuDivider, refreshLayout, listRecyclerView, emptyView, searchResultView, emptyTopicView);
    }
    // The failure is raised as a NullPointerException whose message carries the resource name that
    // getResourceName returns for the numeric ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
