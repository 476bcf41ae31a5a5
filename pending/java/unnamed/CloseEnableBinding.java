package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.xunzhijishu.ciyuanmao.R;

public final class CloseEnableBinding {
  public final ConstraintLayout rootView;

  public final AppCompatImageView close;

  public final AppCompatTextView enable;

  public CloseEnableBinding(ConstraintLayout rootView,
      AppCompatImageView close, AppCompatTextView enable) {
    this.rootView = rootView;
    this.close = close;
    this.enable = enable;
  }

  /**
   * Both views must be present, and the root must be a ConstraintLayout, or the cast throws.
   */
  public static CloseEnableBinding bind(View rootView) {
    int id;
    // The id of the last lookup feeds the error message when a view is missing.
    missingId: {
      id = R.id.close;
      AppCompatImageView close = (AppCompatImageView) ViewFinder.findRequiredView(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.enable;
      AppCompatTextView enable = (AppCompatTextView) ViewFinder.findRequiredView(rootView, id);
      if (enable == null) {
        break missingId;
      }

      return new CloseEnableBinding((ConstraintLayout) rootView, close, enable);
    }
    // Reached only when a lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
