/*
 * Binding for a layout whose children are not bound: inflate parses
 * custom_collection_popup_footer_layout and bind only wraps the root FrameLayout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.xunzhijishu.ciyuanmao.R;

public final class CollectEmptyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private CollectEmptyBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollectEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's XML layout params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CollectEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates detached and adds the view to the parent afterwards only if attachToParent is true.
    View root = inflater.inflate(R.layout.custom_collection_popup_footer_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollectEmptyBinding bind(@NonNull View rootView) {
    // With no child ids to look up, a null root is the only failure checked here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a FrameLayout.
    return new CollectEmptyBinding((FrameLayout) rootView);
  }
}
