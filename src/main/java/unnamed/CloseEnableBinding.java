/*
 * Typed view binding for layout layout_home_push_guide_view, holding its ConstraintLayout root,
 * the close image view and the enable text view. inflate builds the layout and passes the root to
 * bind, which looks both children up by id and throws a NullPointerException with the resource
 * name of the first one absent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xunzhijishu.ciyuanmao.R;

public final class CloseEnableBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final AppCompatImageView close;

  public final AppCompatTextView enable;

  public CloseEnableBinding(ConstraintLayout rootView,
      AppCompatImageView close, AppCompatTextView enable) {
    this.rootView = rootView;
    this.close = close;
    this.enable = enable;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static CloseEnableBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CloseEnableBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater is passed false; a true attachToParent adds the root through addView and so
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_home_push_guide_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CloseEnableBinding bind(View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so the code after the labeled block can name whichever id was
      // missing.
      id = R.id.close;
      AppCompatImageView close = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.enable;
      AppCompatTextView enable = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (enable == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws.
      return new CloseEnableBinding((ConstraintLayout) rootView, close, enable);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
