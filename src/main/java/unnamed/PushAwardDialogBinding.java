/*
 * Binds the views of layout_push_award_alert_dialog into one object. inflate adds the layout to a
 * required parent and binds from that parent, which therefore becomes getRoot. bind collects a
 * close image, an AvatarView, an image, a description, a MemberAwardView and an open text. It
 * throws a NullPointerException naming the first id it cannot find.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garnenix.us.maga.ui.widget.awatar.AvatarView;
import com.garnenix.us.maga.ui.widget.push.MemberAwardView;
import com.xunzhijishu.ciyuanmao.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class PushAwardDialogBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Filled from dialog_close, while openButton comes from dialog_open.
   */
  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView descText;

  @NonNull
  public final MemberAwardView memberView;

  @NonNull
  public final TextView openButton;

  /**
   * The constructor is private, so only bind builds instances, after all six views were found.
   */
  private PushAwardDialogBinding(@NonNull View rootView, @NonNull ImageView closeButton,
      @NonNull AvatarView avatarView, @NonNull ImageView imageView, @NonNull TextView descText,
      @NonNull MemberAwardView memberView, @NonNull TextView openButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.avatarView = avatarView;
    this.imageView = imageView;
    this.descText = descText;
    this.memberView = memberView;
    this.openButton = openButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PushAwardDialogBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected at once, because the layout would have nowhere to be inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This inflate form adds the views to parent, so the binding searches parent rather than a
    // separate root.
    inflater.inflate(R.layout.layout_push_award_alert_dialog, parent);
    return bind(parent);
  }

  @NonNull
  public static PushAwardDialogBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it on the first missing view, and the views
    // after it are not searched.
    missingId: {
      id = R.id.dialog_close;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.avatar_view;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.desc_text;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.member_view;
      MemberAwardView memberView = ViewBindings.findChildViewById(rootView, id);
      if (memberView == null) {
        break missingId;
      }

      id = R.id.dialog_open;
      TextView openButton = ViewBindings.findChildViewById(rootView, id);
      if (openButton == null) {
        break missingId;
      }

      // rootView stays a plain View, so any parent type may host the layout.
      return new PushAwardDialogBinding(rootView, closeButton, avatarView, imageView, descText,
          memberView, openButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
