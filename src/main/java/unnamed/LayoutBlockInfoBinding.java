/*
 * Binds the layout_block_info layout: a LinearLayout root with one required text, info. The
 * container field is the root itself, so the binding holds two references to the same
 * LinearLayout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.xunzhijishu.ciyuanmao.R;

public final class LayoutBlockInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView info;

  private LayoutBlockInfoBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container, @NonNull TextView info) {
    this.rootView = rootView;
    this.container = container;
    this.info = info;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBlockInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBlockInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is left to the addView below, so parent only decides the root's LayoutParams.
    View root = inflater.inflate(R.layout.layout_block_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBlockInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken by cast, not by lookup, because findChildViewById only searches beneath rootView. If
      // the root is not a LinearLayout, this cast throws ClassCastException before any id is
      // checked.
      LinearLayout container = (LinearLayout) rootView;

      // info is the only lookup, so a failure always names the id info.
      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      return new LayoutBlockInfoBinding((LinearLayout) rootView, container, info);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
