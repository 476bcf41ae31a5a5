/*
 * Binds layout_item_publish_poll, whose only required view is a poll info TextView. inflate adds
 * the layout's views into the parent and binds the parent itself, so getRoot returns that parent.
 * bind throws a NullPointerException naming the ID when the TextView cannot be found under the
 * root.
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
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class LayoutItemPublishPollBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView pollInfoText;

  private LayoutItemPublishPollBinding(@NonNull View rootView, @NonNull TextView pollInfoText) {
    this.rootView = rootView;
    this.pollInfoText = pollInfoText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemPublishPollBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.layout_item_publish_poll, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutItemPublishPollBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.poll_info_text;
      // findChildViewById searches the root's descendants, not the root itself, and takes the
      // first match; null sends control to the error below.
      TextView pollInfoText = ViewBindings.findChildViewById(rootView, id);
      if (pollInfoText == null) {
        break missingId;
      }

      return new LayoutItemPublishPollBinding(rootView, pollInfoText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
