/*
 * Binds the chat session row: inflate parses item_chat_session and bind finds the avatar, name,
 * content, time and unread views by id. The first missing view makes bind throw a
 * NullPointerException naming its resource. The holder keeps the LinearLayout root and each child
 * in final fields.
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

public final class ChatSessionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView unreadText;

  private ChatSessionBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar, @NonNull TextView nameText, @NonNull TextView contentText, @NonNull TextView timeText, @NonNull TextView unreadText) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.nameText = nameText;
    this.contentText = contentText;
    this.timeText = timeText;
    this.unreadText = unreadText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatSessionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root's layout params from XML are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatSessionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is given only for measuring layout params; attachment happens in the next step if
    // requested.
    View root = inflater.inflate(R.layout.item_chat_session, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatSessionBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order, and id is reassigned before each, so a break leaves it
    // pointing at the view that was not found.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.content_text;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // unread_text is checked last; if only it is missing, the error names it after the four
      // others were found.
      id = R.id.unread_text;
      TextView unreadText = ViewBindings.findChildViewById(rootView, id);
      if (unreadText == null) {
        break missingId;
      }

      // All five views were found; the root must be a LinearLayout or this cast throws
      // ClassCastException.
      return new ChatSessionBinding((LinearLayout) rootView, avatar, nameText, contentText, timeText, unreadText);
    }
    // getResourceName gives the package, type and entry name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
