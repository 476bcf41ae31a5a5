/*
 * Binds the views of the maga_message_chat layout as typed fields. inflate builds the tree and
 * passes its root to bind, which finds all thirteen child views by id and only then calls the
 * private constructor, so every field of a binding is non-null; a layout lacking any of them makes
 * bind throw.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garnenix.us.maga.ui.message.view.PanelLayoutEmoji;
import com.garnenix.us.maga.ui.widget.PressListenerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xunzhijishu.ciyuanmao.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class MagaMessageChatBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot; bind casts its argument to LinearLayout, so the
   * layout root must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names do not always follow the ids: backButton comes from R.id.back, moreButton from
   * R.id.more, sendImageButton from R.id.send_image and sendButton from R.id.send; the rest match
   * their ids.
   */
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView moreButton;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final LinearLayout replyBar;

  @NonNull
  public final PressListenerView bottomBar;

  @NonNull
  public final ImageView sendImageButton;

  @NonNull
  public final EditText input;

  @NonNull
  public final ImageView emojiButton;

  @NonNull
  public final ImageView sendButton;

  @NonNull
  public final FrameLayout panel;

  @NonNull
  public final PanelLayoutEmoji emojiPanel;

  /**
   * Private, so only bind, after every lookup has succeeded, creates a binding.
   */
  private MagaMessageChatBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton,
      @NonNull TextView title, @NonNull ImageView moreButton,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView recyclerview,
      @NonNull LinearLayout replyBar, @NonNull PressListenerView bottomBar,
      @NonNull ImageView sendImageButton, @NonNull EditText input, @NonNull ImageView emojiButton,
      @NonNull ImageView sendButton, @NonNull FrameLayout panel,
      @NonNull PanelLayoutEmoji emojiPanel) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.title = title;
    this.moreButton = moreButton;
    this.refreshLayout = refreshLayout;
    this.recyclerview = recyclerview;
    this.replyBar = replyBar;
    this.bottomBar = bottomBar;
    this.sendImageButton = sendImageButton;
    this.input = input;
    this.emojiButton = emojiButton;
    this.sendButton = sendButton;
    this.panel = panel;
    this.emojiPanel = emojiPanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MagaMessageChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MagaMessageChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, because attaching would make the inflater return the parent
    // instead of this layout's root, which bind needs; a given parent still supplies layout
    // params.
    View root = inflater.inflate(R.layout.maga_message_chat, parent, false);
    // Attaching uses parent, so attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MagaMessageChatBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it is the id of the first view not found.
    int id;
    // Each failed lookup breaks out of this block past the constructor call to the throw below;
    // the lookups stop at the first one that fails.
    missingId: {
      id = R.id.back;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.reply_bar;
      LinearLayout replyBar = ViewBindings.findChildViewById(rootView, id);
      if (replyBar == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      PressListenerView bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.send_image;
      ImageView sendImageButton = ViewBindings.findChildViewById(rootView, id);
      if (sendImageButton == null) {
        break missingId;
      }

      id = R.id.input;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.emoji_button;
      ImageView emojiButton = ViewBindings.findChildViewById(rootView, id);
      if (emojiButton == null) {
        break missingId;
      }

      id = R.id.send;
      ImageView sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.panel;
      FrameLayout panel = ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }

      id = R.id.emoji_panel;
      PanelLayoutEmoji emojiPanel = ViewBindings.findChildViewById(rootView, id);
      if (emojiPanel == null) {
        break missingId;
      }

      // Reached only when all thirteen views were found.
      return new MagaMessageChatBinding((LinearLayout) rootView, backButton, title, moreButton,
          refreshLayout, recyclerview, replyBar, bottomBar, sendImageButton, input, emojiButton,
          sendButton, panel, emojiPanel);
    }
    // Example: if back, title and more are found but refresh_layout is not, the message ends with
    // the full name of R.id.refresh_layout, of the form package:id/refresh_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
