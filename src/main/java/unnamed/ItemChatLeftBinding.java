/*
 * Binds item_chat_message_left, a LinearLayout holding time, avatar, message_content, image and
 * the message_item MsgNoteView. Callers either inflate it or bind an existing view; both ways,
 * bind looks up the five children in order and returns a binding only if all exist, so every
 * public field is non-null. A missing view ends in a NullPointerException carrying its resource
 * name.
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
import com.garnenix.us.maga.ui.message.view.MsgNoteView;
import com.xunzhijishu.ciyuanmao.R;

public final class ItemChatLeftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView time;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView messageContent;

  @NonNull
  public final ImageView image;

  @NonNull
  public final MsgNoteView messageItem;

  private ItemChatLeftBinding(@NonNull LinearLayout rootView, @NonNull TextView time, @NonNull ImageView avatar, @NonNull TextView messageContent, @NonNull ImageView image, @NonNull MsgNoteView messageItem) {
    this.rootView = rootView;
    this.time = time;
    this.avatar = avatar;
    this.messageContent = messageContent;
    this.image = image;
    this.messageItem = messageItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatLeftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is inflated unattached and added by hand, so parent gives only layout params unless
    // attachToParent asks for addView; a null parent then throws.
    View root = inflater.inflate(R.layout.item_chat_message_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatLeftBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that after a break it names the view that failed: if time
    // and avatar are found but message_content isn't, the error names message_content.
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

      id = R.id.message_content;
      TextView messageContent = ViewBindings.findChildViewById(rootView, id);
      if (messageContent == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.message_item;
      MsgNoteView messageItem = ViewBindings.findChildViewById(rootView, id);
      if (messageItem == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException for any other root type.
      return new ItemChatLeftBinding((LinearLayout) rootView, time, avatar, messageContent, image, messageItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
