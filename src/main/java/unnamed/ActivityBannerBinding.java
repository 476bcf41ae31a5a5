/*
 * Binds the activity_banner layout: a LinearLayout root plus an ImageView and a RecyclerView found
 * by the ids b and c.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.xunzhijishu.ciyuanmao.R;

public final class ActivityBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView b;

  @NonNull
  public final RecyclerView c;

  /**
   * Private; bind is the only caller, so both views are known to be non-null.
   */
  private ActivityBannerBinding(@NonNull LinearLayout rootView, @NonNull ImageView b, @NonNull RecyclerView c) {
    this.rootView = rootView;
    this.b = b;
    this.c = c;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached; the optional parent only supplies layout params unless attachToParent
    // asks for an explicit addView, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBannerBinding bind(@NonNull View rootView) {
    int id;
    // Checks b, then c; a missing b is reported even if c is missing too, because the first null
    // breaks out at once.
    missingId: {
      id = R.id.b;
      ImageView b = ViewBindings.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }

      id = R.id.c;
      RecyclerView c = ViewBindings.findChildViewById(rootView, id);
      if (c == null) {
        break missingId;
      }

      return new ActivityBannerBinding((LinearLayout) rootView, b, c);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only reached after a break, with id naming the view that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
