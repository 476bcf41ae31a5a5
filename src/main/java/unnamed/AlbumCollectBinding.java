/*
 * View binding for collect_album_holder: a FrameLayout root with one required ImageView,
 * select_button. inflate inflates the layout without attaching it, adds it to parent only when
 * asked, and passes the root to bind, which finds the child or throws.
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

public final class AlbumCollectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView selectButton;

  private AlbumCollectBinding(@NonNull FrameLayout rootView, @NonNull ImageView selectButton) {
    this.rootView = rootView;
    this.selectButton = selectButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumCollectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumCollectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent, when given, only lends its layout params here; attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.collect_album_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumCollectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before the lookup so that, if select_button is absent, the break leaves it on
      // that id and its resource name can go into the exception message.
      id = R.id.select_button;
      ImageView selectButton = ViewBindings.findChildViewById(rootView, id);
      if (selectButton == null) {
        break missingId;
      }

      return new AlbumCollectBinding((FrameLayout) rootView, selectButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
