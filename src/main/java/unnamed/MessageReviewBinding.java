/*
 * Binds the views of the item_message_review row to typed fields: an avatar, the reply text, its
 * time and a post cover. inflate builds the row from the layout and passes its root to bind. bind
 * looks up the four views below the root and throws NullPointerException at the first one absent,
 * with the view's resource name. The private constructor sets every final field once, so a binding
 * exists only when all four views are found.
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
import com.garnenix.us.maga.ui.message.view.MessagePostCoverView;
import com.xunzhijishu.ciyuanmao.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class MessageReviewBinding implements ViewBinding {
  /**
   * The root has to be a LinearLayout, because bind casts it and any other type throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final MessagePostCoverView messageView;

  private MessageReviewBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar,
      @NonNull TextView contentText, @NonNull TextView timeText,
      @NonNull MessagePostCoverView messageView) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.contentText = contentText;
    this.timeText = timeText;
    this.messageView = messageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent only lends layout params, and the root is added by
    // hand when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_message_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageReviewBinding bind(@NonNull View rootView) {
    // id keeps the last id tried, so an early exit can report exactly which view was absent.
    int id;
    // Lookups run in the order avatar, content_text, time_text, message_view, and the first null
    // leaves the block.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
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

      id = R.id.message_view;
      MessagePostCoverView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      // Reached only when all four views were found.
      return new MessageReviewBinding((LinearLayout) rootView, avatar, contentText, timeText,
          messageView);
    }
    // The failed id is turned into its resource name (package:type/entry) for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
