/*
 * Binds the navigation bar layout: a back icon, a back label, a title and a more icon. inflate
 * creates the layout and hands it to bind. bind finds all four views under the root and either
 * returns a complete binding or throws, naming the first view it could not find.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.xunzhijishu.ciyuanmao.R;

public final class CommonNavBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backView;

  @NonNull
  public final TextView backTitleView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ImageView moreView;

  private CommonNavBarBinding(@NonNull FrameLayout rootView, @NonNull ImageView backView, @NonNull TextView backTitleView, @NonNull TextView titleView, @NonNull ImageView moreView) {
    this.rootView = rootView;
    this.backView = backView;
    this.backTitleView = backTitleView;
    this.titleView = titleView;
    this.moreView = moreView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonNavBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonNavBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent is passed only so the inflater can build layout params. The view is attached by hand
    // afterwards, and only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.common_nav_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonNavBarBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order back, back title, title, more. id always holds the one just tried,
    // so a break reports the first view missing from the layout.
    missingId: {
      id = R.id.back_view;
      ImageView backView = ViewBindings.findChildViewById(rootView, id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.back_title_view;
      TextView backTitleView = ViewBindings.findChildViewById(rootView, id);
      if (backTitleView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.more_view;
      ImageView moreView = ViewBindings.findChildViewById(rootView, id);
      if (moreView == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other root type makes this cast throw
      // ClassCastException.
      return new CommonNavBarBinding((FrameLayout) rootView, backView, backTitleView, titleView, moreView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
