/*
 * Binds the views of layout_item_input_poll: an icon, an edit field, a hint image and a count
 * label. Inflating adds the layout's views straight into the given parent, so the parent itself
 * becomes the root that bind searches and that getRoot returns. bind checks the four IDs in order
 * and throws on the first one missing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.xunzhijishu.ciyuanmao.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class LayoutItemInputPollBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView redIcon;

  @NonNull
  public final EditText inputEdit;

  @NonNull
  public final ImageView hintView;

  @NonNull
  public final TextView countText;

  private LayoutItemInputPollBinding(@NonNull View rootView, @NonNull ImageView redIcon,
      @NonNull EditText inputEdit, @NonNull ImageView hintView, @NonNull TextView countText) {
    this.rootView = rootView;
    this.redIcon = redIcon;
    this.inputEdit = inputEdit;
    this.hintView = hintView;
    this.countText = countText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemInputPollBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check throws a NullPointerException naming parent before any inflating, since
    // the layout can only be added into an existing group.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent this overload attaches the inflated views to it, and its return value
    // is not needed because parent is bound next.
    inflater.inflate(R.layout.layout_item_input_poll, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutItemInputPollBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.red_icon;
      ImageView redIcon = ViewBindings.findChildViewById(rootView, id);
      if (redIcon == null) {
        break missingId;
      }

      id = R.id.input_edit;
      EditText inputEdit = ViewBindings.findChildViewById(rootView, id);
      if (inputEdit == null) {
        break missingId;
      }

      id = R.id.hint_view;
      ImageView hintView = ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }

      id = R.id.count_text;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      return new LayoutItemInputPollBinding(rootView, redIcon, inputEdit, hintView, countText);
    }
    // Reached only through a break; getResourceName turns the failing ID into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
