/*
 * Binds a progress overlay made of an image and a text. Unlike a binding that owns its root,
 * inflate adds the layout's views into the given parent and binds the parent itself. getRoot
 * therefore returns that parent, and both views are found among its descendants.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.xunzhijishu.ciyuanmao.R;

public final class CommonProgressLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView progressImage;

  @NonNull
  public final TextView progressText;

  private CommonProgressLayoutBinding(@NonNull View rootView, @NonNull ImageView progressImage, @NonNull TextView progressText) {
    this.rootView = rootView;
    this.progressImage = progressImage;
    this.progressText = progressText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonProgressLayoutBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The check still runs for Java callers that ignore the annotation and pass null.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent at once.
    inflater.inflate(R.layout.common_progress_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static CommonProgressLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.progress_image;
      ImageView progressImage = ViewBindings.findChildViewById(rootView, id);
      if (progressImage == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      // No cast is made, so any view type can serve as the root.
      return new CommonProgressLayoutBinding(rootView, progressImage, progressText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
