/*
 * Binds item_chat_message_right, a LinearLayout holding time, resend_button, sending_indicator (a
 * ProgressBar), message_content, image (a ChatImageView), gif_icon, message_item (a MsgNoteView)
 * and avatar. inflate creates the layout and forwards its root to bind, which looks up all eight
 * children in order and builds the binding only when every one exists, so no public field is ever
 * null. On the first missing view it throws a NullPointerException with that view's resource name.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garnenix.us.maga.ui.message.view.ChatImageView;
import com.garnenix.us.maga.ui.message.view.MsgNoteView;
import com.xunzhijishu.ciyuanmao.R;

public final class ItemChatRightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView time;

  @NonNull
  public final ImageView resendButton;

  @NonNull
  public final ProgressBar sendingIndicator;

  @NonNull
  public final TextView messageContent;

  @NonNull
  public final ChatImageView image;

  @NonNull
  public final ImageView gifIcon;

  @NonNull
  public final MsgNoteView messageItem;

  @NonNull
  public final ImageView avatar;

  private ItemChatRightBinding(@NonNull LinearLayout rootView, @NonNull TextView time, @NonNull ImageView resendButton, @NonNull ProgressBar sendingIndicator, @NonNull TextView messageContent, @NonNull ChatImageView image, @NonNull ImageView gifIcon, @NonNull MsgNoteView messageItem, @NonNull ImageView avatar) {
    this.rootView = rootView;
    this.time = time;
    this.resendButton = resendButton;
    this.sendingIndicator = sendingIndicator;
    this.messageContent = messageContent;
    this.image = image;
    this.gifIcon = gifIcon;
    this.messageItem = messageItem;
    this.avatar = avatar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatRightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToParent false keeps the parent's layout params without attaching; the
    // root is added afterwards only on request, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_chat_message_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatRightBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its lookup so that a break leaves id naming the failed view; if
    // resend_button is missing, the error names resend_button and the later views are never
    // searched.
    missingId: {
      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.resend_button;
      ImageView resendButton = ViewBindings.findChildViewById(rootView, id);
      if (resendButton == null) {
        break missingId;
      }

      id = R.id.sending_indicator;
      ProgressBar sendingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (sendingIndicator == null) {
        break missingId;
      }

      id = R.id.message_content;
      TextView messageContent = ViewBindings.findChildViewById(rootView, id);
      if (messageContent == null) {
        break missingId;
      }

      id = R.id.image;
      // The found view is assigned to the declared type, so a view of another class under image
      // fails with ClassCastException rather than the missing-view error.
      ChatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.gif_icon;
      ImageView gifIcon = ViewBindings.findChildViewById(rootView, id);
      if (gifIcon == null) {
        break missingId;
      }

      id = R.id.message_item;
      MsgNoteView messageItem = ViewBindings.findChildViewById(rootView, id);
      if (messageItem == null) {
        break missingId;
      }

      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // The root cast likewise throws ClassCastException if bind gets anything but a LinearLayout.
      return new ItemChatRightBinding((LinearLayout) rootView, time, resendButton, sendingIndicator, messageContent, image, gifIcon, messageItem, avatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
