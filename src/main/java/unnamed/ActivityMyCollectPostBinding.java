/*
 * Binds the activity_my_collect_post layout, resolving six required views beneath a LinearLayout
 * root. inflate produces the tree and always finishes through bind, so both entry points share the
 * same checks. bind walks the IDs in declaration order and stops at the first absent one,
 * reporting it by resource name in a NullPointerException. Otherwise every reference is stored
 * once in a final field.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ActivityMyCollectPostBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ImageView more;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recycler;

  /**
   * An app-specific EmptyView; the layout must declare this exact class or a subclass under
   * empty_view.
   */
  @NonNull
  public final EmptyView emptyView;

  private ActivityMyCollectPostBinding(@NonNull LinearLayout rootView, @NonNull ImageView back, @NonNull TextView titleView, @NonNull ImageView more, @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView recycler, @NonNull EmptyView emptyView) {
    this.rootView = rootView;
    this.back = back;
    this.titleView = titleView;
    this.more = more;
    this.refreshLayout = refreshLayout;
    this.recycler = recycler;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyCollectPostBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root stays detached and gets no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyCollectPostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates unattached so the returned view is the layout root; the parent, if given, is used
    // only to build layout params.
    View root = inflater.inflate(R.layout.activity_my_collect_post, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyCollectPostBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a break skips the constructor call and falls through to the exception below.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // This layout uses the ID recycler, unlike activity_my_collect, which uses recycler_view for
      // its list.
      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, after all lookups, so a wrong root type surfaces
      // only at this point.
      return new ActivityMyCollectPostBinding((LinearLayout) rootView, back, titleView, more, refreshLayout, recycler, emptyView);
    }
    // id holds whichever lookup failed; for example, if back and title_view exist but more does
    // not, the message names more.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
