/*
 * Binds the layout_collect_dialog_list layout by inflating its views into a caller's parent and
 * binding that parent as the root. bind then resolves a refresh layout, a list, a cancel text and
 * an add image, in that order.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public final class LayoutCollectDialogListBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final ImageView add;

  private LayoutCollectDialogListBinding(@NonNull View rootView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView,
      @NonNull TextView cancel, @NonNull ImageView add) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.cancel = cancel;
    this.add = add;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCollectDialogListBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front, since the views have nowhere to go without one.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null root, so the views are added to parent right
    // here.
    inflater.inflate(R.layout.layout_collect_dialog_list, parent);
    // The binding is rooted at parent, so getRoot returns parent, not a newly inflated view.
    return bind(parent);
  }

  @NonNull
  public static LayoutCollectDialogListBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so the exception names the missing child.
    missingId: {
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

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.add;
      ImageView add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      // No cast, so any View is accepted as root; but findChildViewById returns null for a view
      // that is not a ViewGroup, so such a view fails at refresh_layout.
      return new LayoutCollectDialogListBinding(rootView, refreshLayout, recyclerView, cancel,
          add);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
