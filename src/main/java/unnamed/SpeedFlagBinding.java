/*
 * Binds the speed flag layout, a FrameLayout holding one speed_anim image. inflate builds the tree
 * from R.layout.speed_flag and passes it to bind, which finds the image by ID or throws with its
 * resource name. The field never changes after that.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.xunzhijishu.ciyuanmao.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class SpeedFlagBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView speedAnim;

  private SpeedFlagBinding(@NonNull FrameLayout rootView, @NonNull ImageView speedAnim) {
    this.rootView = rootView;
    this.speedAnim = speedAnim;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpeedFlagBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is built detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpeedFlagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params here. Attaching is done by hand, so attachToParent set to
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.speed_flag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpeedFlagBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.speed_anim;
      ImageView speedAnim = ViewBindings.findChildViewById(rootView, id);
      if (speedAnim == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new SpeedFlagBinding((FrameLayout) rootView, speedAnim);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
