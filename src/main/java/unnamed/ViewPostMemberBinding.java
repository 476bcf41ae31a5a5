/*
 * Gives typed access to the avatar, nickname, poster label, time and operate views of the
 * view_post_member layout. inflate builds the layout unattached, adds it to parent only when
 * asked, and passes it to bind. bind looks up the five views in a fixed order below the root and
 * throws at the first one it cannot find, so a layout lacking several of them reports only the
 * earliest.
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
import com.garnenix.us.maga.ui.widget.awatar.AvatarView;
import com.garnenix.us.maga.ui.widget.awatar.NickView;
import com.xunzhijishu.ciyuanmao.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class ViewPostMemberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarView ivHead;

  @NonNull
  public final NickView tvNickname;

  @NonNull
  public final ImageView ivPosterLabel;

  @NonNull
  public final TextView tvMemberTime;

  @NonNull
  public final ImageView ivPostOperate;

  private ViewPostMemberBinding(@NonNull LinearLayout rootView, @NonNull AvatarView ivHead,
      @NonNull NickView tvNickname, @NonNull ImageView ivPosterLabel,
      @NonNull TextView tvMemberTime, @NonNull ImageView ivPostOperate) {
    this.rootView = rootView;
    this.ivHead = ivHead;
    this.tvNickname = tvNickname;
    this.ivPosterLabel = ivPosterLabel;
    this.tvMemberTime = tvMemberTime;
    this.ivPostOperate = ivPostOperate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPostMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflater ignores the root's layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPostMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.view_post_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPostMemberBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump to the throw below, with id still naming that
    // view.
    missingId: {
      id = R.id.iv_head;
      // The lookup is generic, so a view of another type under this id throws ClassCastException
      // at this assignment.
      AvatarView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      NickView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.iv_poster_label;
      ImageView ivPosterLabel = ViewBindings.findChildViewById(rootView, id);
      if (ivPosterLabel == null) {
        break missingId;
      }

      id = R.id.tv_member_time;
      TextView tvMemberTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberTime == null) {
        break missingId;
      }

      id = R.id.iv_post_operate;
      ImageView ivPostOperate = ViewBindings.findChildViewById(rootView, id);
      if (ivPostOperate == null) {
        break missingId;
      }

      return new ViewPostMemberBinding((LinearLayout) rootView, ivHead, tvNickname, ivPosterLabel,
          tvMemberTime, ivPostOperate);
    }
    // Example: if iv_head and tv_nickname exist but iv_poster_label does not, id is
    // R.id.iv_poster_label and the message ends in id/iv_poster_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
