/*
 * Binds view_holder_post_detail_image, whose root is itself a NineGridView with no children bound.
 * The binding keeps only that root, so bind just checks and casts the given view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.garnenix.us.maga.ui.widget.grid.NineGridView;
import com.xunzhijishu.ciyuanmao.R;

public final class ItemPostImageBinding implements ViewBinding {
  @NonNull
  private final NineGridView rootView;

  private ItemPostImageBinding(@NonNull NineGridView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public NineGridView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPostImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPostImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_holder_post_detail_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPostImageBinding bind(@NonNull View rootView) {
    // With no child lookup there is no id to report, so the null check names the parameter instead
    // of a resource.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class throws ClassCastException here.
    return new ItemPostImageBinding((NineGridView) rootView);
  }
}
