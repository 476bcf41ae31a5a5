/*
 * Binds the hot image layout, whose root is itself a pull-to-refresh layout around a list. The
 * root appears twice, as the private root and as refreshLayout, since the refresh layout is the
 * root cast to its type rather than a child found by id. bind then finds the one child, rvImgs,
 * and throws naming rv_imgs if it is absent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xunzhijishu.ciyuanmao.R;

public final class HotImgBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvImgs;

  private HotImgBinding(@NonNull SmartRefreshLayout rootView, @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvImgs) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.rvImgs = rvImgs;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HotImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HotImgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params here. The root is attached by hand when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.hot_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HotImgBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before the lookup, so a root that is not a SmartRefreshLayout throws
      // ClassCastException instead of the missing-view exception.
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

      id = R.id.rv_imgs;
      RecyclerView rvImgs = ViewBindings.findChildViewById(rootView, id);
      if (rvImgs == null) {
        break missingId;
      }

      // The same cast object fills both the root and refreshLayout, so getRoot() and refreshLayout
      // always return one view.
      return new HotImgBinding((SmartRefreshLayout) rootView, refreshLayout, rvImgs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
