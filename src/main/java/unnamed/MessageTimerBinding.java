/*
 * Binds the views of the message timer layout: inflate builds the layout, and bind looks up its
 * button and close image by id and wraps them with the root. A binding is made only when both
 * views are present; otherwise bind throws with the resource name of the missing id.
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

public final class MessageTimerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView turnOnButton;

  @NonNull
  public final ImageView closeButton;

  private MessageTimerBinding(@NonNull LinearLayout rootView, @NonNull TextView turnOnButton,
      @NonNull ImageView closeButton) {
    this.rootView = rootView;
    this.turnOnButton = turnOnButton;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageTimerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater makes no layout params for the root, so the root's layout
    // attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so parent only supplies layout params; attaching happens
    // afterwards and then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_message_timer_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageTimerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it runs, so a break leaves the id of the first missing view for
    // the message.
    missingId: {
      id = R.id.btn;
      TextView turnOnButton = ViewBindings.findChildViewById(rootView, id);
      if (turnOnButton == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout; any other view passed in fails this cast.
      return new MessageTimerBinding((LinearLayout) rootView, turnOnButton, closeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
