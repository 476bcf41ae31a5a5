/*
 * Binds the fragment_index_followed screen: a FrameLayout root holding a SmartRefreshLayout, a
 * RecyclerView named index, an EmptyView and a PPFeedLoadingView. inflate builds the layout
 * unattached and passes its root to bind, which resolves the four children in order. The first
 * absent id stops binding with a NullPointerException naming that id, so no binding is returned
 * with a missing view. Callers then switch between the list, empty and loading states through
 * these fields and add the root through getRoot.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garnenix.us.maga.ui.widget.EmptyView;
import com.garnenix.us.maga.ui.widget.progress.PPFeedLoadingView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xunzhijishu.ciyuanmao.R;

public final class FragmentIndexFollowedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView index;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final PPFeedLoadingView loadingView;

  private FragmentIndexFollowedBinding(@NonNull FrameLayout rootView, @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView index, @NonNull EmptyView emptyView, @NonNull PPFeedLoadingView loadingView) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.index = index;
    this.emptyView = emptyView;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIndexFollowedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIndexFollowedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attach set to false so the returned view is the layout root that bind expects,
    // not parent.
    View root = inflater.inflate(R.layout.fragment_index_followed, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIndexFollowedBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the current lookup, so a break leaves exactly the one that failed.
    missingId: {
      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.index;
      RecyclerView index = ViewBindings.findChildViewById(rootView, id);
      if (index == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // loading_view is checked last, so it is reported only when the three earlier views are
      // present.
      id = R.id.loading_view;
      PPFeedLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, after every child was
      // found.
      return new FragmentIndexFollowedBinding((FrameLayout) rootView, refreshLayout, index, emptyView, loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a missing empty_view gives "Missing required view with ID: " followed by its
    // full resource name ending in ":id/empty_view".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
