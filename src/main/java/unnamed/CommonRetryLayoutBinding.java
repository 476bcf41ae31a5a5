/*
 * Binds a retry panel with a title, a hint and a clickable text view. inflate adds the layout into
 * the given parent and binds that parent, so the parent is the root and must not be null. bind
 * checks the three views in turn and throws, naming the first one not found, rather than returning
 * a partial binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.xunzhijishu.ciyuanmao.R;

public final class CommonRetryLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView retryHintText;

  @NonNull
  public final TextView retryButton;

  private CommonRetryLayoutBinding(@NonNull View rootView, @NonNull TextView titleText, @NonNull TextView retryHintText, @NonNull TextView retryButton) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.retryHintText = retryHintText;
    this.retryButton = retryButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonRetryLayoutBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // A null parent would otherwise inflate without attaching and only fail later in bind; this
    // throws first, with the argument's name.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.common_retry_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static CommonRetryLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.retry_hint_text;
      TextView retryHintText = ViewBindings.findChildViewById(rootView, id);
      if (retryHintText == null) {
        break missingId;
      }

      id = R.id.retry_button;
      TextView retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      // The root is kept as given, with no cast; getRoot returns the same parent that inflate
      // received.
      return new CommonRetryLayoutBinding(rootView, titleText, retryHintText, retryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
