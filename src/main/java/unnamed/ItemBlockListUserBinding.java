/*
 * Binds item_block_list, a LinearLayout row holding the avatar ImageView, the nick NickView and
 * the unblock TextView. inflate creates the row and hands it to bind, which checks the three ids
 * in that order and builds the binding only when all are present; otherwise it throws naming the
 * first one missing.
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
import com.garnenix.us.maga.ui.widget.awatar.NickView;
import com.xunzhijishu.ciyuanmao.R;

public final class ItemBlockListUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final NickView nick;

  @NonNull
  public final TextView unblock;

  private ItemBlockListUserBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar, @NonNull NickView nick, @NonNull TextView unblock) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.nick = nick;
    this.unblock = unblock;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlockListUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlockListUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToParent true the root is added to parent after inflation, so parent must be
    // non-null; with false, parent only supplies layout params.
    View root = inflater.inflate(R.layout.item_block_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockListUserBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches only beneath rootView, so the root itself never matches one of
      // these ids.
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.nick;
      NickView nick = ViewBindings.findChildViewById(rootView, id);
      if (nick == null) {
        break missingId;
      }

      id = R.id.unblock;
      TextView unblock = ViewBindings.findChildViewById(rootView, id);
      if (unblock == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view passed to bind isn't a LinearLayout.
      return new ItemBlockListUserBinding((LinearLayout) rootView, avatar, nick, unblock);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
