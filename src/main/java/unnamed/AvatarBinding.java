/*
 * View binding for the avatar layout: a FrameLayout root holding two required ImageViews,
 * avatar_view_avatar and avatar_view_epaulet. inflate inflates the layout unattached and attaches
 * it only on request. bind then finds both children and builds the binding, or throws naming the
 * first one missing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.xunzhijishu.ciyuanmao.R;

public final class AvatarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView avatarViewAvatar;

  @NonNull
  public final ImageView avatarViewEpaulet;

  private AvatarBinding(@NonNull FrameLayout rootView, @NonNull ImageView avatarViewAvatar, @NonNull ImageView avatarViewEpaulet) {
    this.rootView = rootView;
    this.avatarViewAvatar = avatarViewAvatar;
    this.avatarViewEpaulet = avatarViewEpaulet;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvatarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout params here; attachToParent true needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvatarBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order, avatar then epaulet, and a break leaves id on the failed one: with the
    // avatar present but no epaulet, the message names avatar_view_epaulet.
    missingId: {
      id = R.id.avatar_view_avatar;
      ImageView avatarViewAvatar = ViewBindings.findChildViewById(rootView, id);
      if (avatarViewAvatar == null) {
        break missingId;
      }

      id = R.id.avatar_view_epaulet;
      ImageView avatarViewEpaulet = ViewBindings.findChildViewById(rootView, id);
      if (avatarViewEpaulet == null) {
        break missingId;
      }

      return new AvatarBinding((FrameLayout) rootView, avatarViewAvatar, avatarViewEpaulet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
