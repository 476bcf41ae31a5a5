/*
 * Gives a typed field for the single PostOperateView of the view_holder_post_detail_operator
 * layout, whose root is a FrameLayout. inflate builds the layout and passes its root to bind,
 * which returns the binding or throws when operator_view is not found.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garnenix.us.maga.ui.maga.feed.view.PostOperateView;
import com.xunzhijishu.ciyuanmao.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class PostDetailOperatorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PostOperateView operatorView;

  private PostDetailOperatorBinding(@NonNull FrameLayout rootView,
      @NonNull PostOperateView operatorView) {
    this.rootView = rootView;
    this.operatorView = operatorView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PostDetailOperatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostDetailOperatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached and added by hand, so bind gets the layout root, not parent;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_holder_post_detail_operator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostDetailOperatorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.operator_view;
      PostOperateView operatorView = ViewBindings.findChildViewById(rootView, id);
      if (operatorView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root throws
      // ClassCastException, not the missing-id error.
      return new PostDetailOperatorBinding((FrameLayout) rootView, operatorView);
    }
    // Reached only when operator_view is absent; the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
