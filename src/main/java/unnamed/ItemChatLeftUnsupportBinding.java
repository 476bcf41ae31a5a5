/*
 * Binds item_chat_message_unsupport_left, a LinearLayout with the time, avatar and
 * unsupported_text views. bind is the single point where these are looked up: it checks them in
 * that order, builds the binding when all three exist, and otherwise throws a NullPointerException
 * with the missing id's resource name. The inflate overloads only create the view and forward it
 * to bind.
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

public final class ItemChatLeftUnsupportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView time;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView unsupportedText;

  private ItemChatLeftUnsupportBinding(@NonNull LinearLayout rootView, @NonNull TextView time, @NonNull ImageView avatar, @NonNull TextView unsupportedText) {
    this.rootView = rootView;
    this.time = time;
    this.avatar = avatar;
    this.unsupportedText = unsupportedText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatLeftUnsupportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatLeftUnsupportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated unattached, so parent only supplies layout params; addView follows
    // only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_chat_message_unsupport_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatLeftUnsupportBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // This is reached only after time and avatar were found; if this lookup fails, the error
      // names unsupported_text.
      id = R.id.unsupported_text;
      TextView unsupportedText = ViewBindings.findChildViewById(rootView, id);
      if (unsupportedText == null) {
        break missingId;
      }

      // bind throws ClassCastException if the given root isn't a LinearLayout.
      return new ItemChatLeftUnsupportBinding((LinearLayout) rootView, time, avatar, unsupportedText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
