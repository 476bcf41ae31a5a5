/*
 * Binds the views of the item_message_converse_left layout, the chat row of a message from the
 * other member, to typed fields. inflate builds the row from the layout and hands its root to
 * bind, which looks up twelve required views below that root and stops at the first one absent.
 * bind can also be called on a row that already exists and gives the same fields. Every field is
 * final and set once by the private constructor, so a binding is only ever built with all of its
 * views found.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garnenix.us.maga.ui.message.view.MsgNoteView;
import com.xunzhijishu.ciyuanmao.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class MessageActionLeftBinding implements ViewBinding {
  /**
   * The root must be a LinearLayout, because bind casts it; a root of another type throws
   * ClassCastException before any field is set.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView time;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final LinearLayout linkCard;

  @NonNull
  public final TextView bigModeTitle;

  @NonNull
  public final FrameLayout bigModeImageContainer;

  @NonNull
  public final ImageView bigmodeImage;

  @NonNull
  public final LinearLayout bigModeLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView thumb;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView linkButton;

  @NonNull
  public final MsgNoteView cardView;

  private MessageActionLeftBinding(@NonNull LinearLayout rootView, @NonNull TextView time,
      @NonNull ImageView avatar, @NonNull LinearLayout linkCard, @NonNull TextView bigModeTitle,
      @NonNull FrameLayout bigModeImageContainer, @NonNull ImageView bigmodeImage,
      @NonNull LinearLayout bigModeLayout, @NonNull TextView title, @NonNull ImageView thumb,
      @NonNull TextView message, @NonNull TextView linkButton, @NonNull MsgNoteView cardView) {
    this.rootView = rootView;
    this.time = time;
    this.avatar = avatar;
    this.linkCard = linkCard;
    this.bigModeTitle = bigModeTitle;
    this.bigModeImageContainer = bigModeImageContainer;
    this.bigmodeImage = bigmodeImage;
    this.bigModeLayout = bigModeLayout;
    this.title = title;
    this.thumb = thumb;
    this.message = message;
    this.linkButton = linkButton;
    this.cardView = cardView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageActionLeftBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root takes no layout params from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageActionLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout params; the
    // root is added by hand below and only when attachToParent is true, which then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_message_converse_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The new row goes through the same lookups as any other row, so an inflated layout that lacks
    // a view fails here too.
    return bind(root);
  }

  @NonNull
  public static MessageActionLeftBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so when the block is left early it names the view
    // that was missing.
    int id;
    // Each lookup leaves the labeled block on null, and the views are checked in the order
    // written: with both time and avatar absent, the exception names time.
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

      id = R.id.link_card;
      LinearLayout linkCard = ViewBindings.findChildViewById(rootView, id);
      if (linkCard == null) {
        break missingId;
      }

      id = R.id.big_mode_title;
      TextView bigModeTitle = ViewBindings.findChildViewById(rootView, id);
      if (bigModeTitle == null) {
        break missingId;
      }

      id = R.id.big_mode_image_container;
      FrameLayout bigModeImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (bigModeImageContainer == null) {
        break missingId;
      }

      id = R.id.bigmode_image;
      ImageView bigmodeImage = ViewBindings.findChildViewById(rootView, id);
      if (bigmodeImage == null) {
        break missingId;
      }

      id = R.id.big_mode_layout;
      LinearLayout bigModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (bigModeLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.thumb;
      ImageView thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.link_button;
      TextView linkButton = ViewBindings.findChildViewById(rootView, id);
      if (linkButton == null) {
        break missingId;
      }

      id = R.id.card_view;
      MsgNoteView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // Reached only when all twelve lookups found a view; the cast here is what makes a
      // non-LinearLayout root fail.
      return new MessageActionLeftBinding((LinearLayout) rootView, time, avatar, linkCard,
          bigModeTitle, bigModeImageContainer, bigmodeImage, bigModeLayout, title, thumb, message,
          linkButton, cardView);
    }
    // The numeric id is turned into its resource name (package:type/entry) so that the exception
    // text names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
