/*
 * Binds the three views of the layout_message_function_item_holder row to typed fields: an icon, a
 * title and a badge. inflate builds the row from the layout and passes its root to bind. bind
 * finds each view below the root and throws at the first one missing, naming it. A binding is
 * built only when all three are found, and its fields never change after that.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.xunzhijishu.ciyuanmao.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class MessageFunctionItemBinding implements ViewBinding {
  /**
   * bind casts the root to this type, so the layout's root must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView badge;

  private MessageFunctionItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull TextView title, @NonNull TextView badge) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
    this.badge = badge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageFunctionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is inflated bare: it gets no layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageFunctionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; the parent only lends layout params, and the root is
    // added by hand when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_message_function_item_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageFunctionItemBinding bind(@NonNull View rootView) {
    // id holds the last id tried, so leaving the block early reports the view that was missing.
    int id;
    // Views are checked in the order icon, title, badge, and the first null breaks out of the
    // block.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.badge;
      TextView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      return new MessageFunctionItemBinding((LinearLayout) rootView, icon, title, badge);
    }
    // The id is turned into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
