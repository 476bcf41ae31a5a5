/*
 * Gives typed access to the thumbnail, title and button views of view_post_operate_activity. Its
 * views are inflated straight into a given parent, so that parent is the binding's root. bind
 * finds each view by id below the root, in order, and throws naming the first one it could not
 * find.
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
import com.xunzhijishu.ciyuanmao.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class ViewPostOperateActivityBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivThumb;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvButton;

  private ViewPostOperateActivityBinding(@NonNull View rootView, @NonNull ImageView ivThumb,
      @NonNull TextView tvTitle, @NonNull TextView tvButton) {
    this.rootView = rootView;
    this.ivThumb = ivThumb;
    this.tvTitle = tvTitle;
    this.tvButton = tvButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPostOperateActivityBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Kept despite @NonNull, since Java callers can still pass null; the message is just "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Two-argument inflate with a parent attaches the layout's views to it, so bind searches
    // parent itself.
    inflater.inflate(R.layout.view_post_operate_activity, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewPostOperateActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_thumb;
      ImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_button;
      TextView tvButton = ViewBindings.findChildViewById(rootView, id);
      if (tvButton == null) {
        break missingId;
      }

      // No cast here: any View can be the root.
      return new ViewPostOperateActivityBinding(rootView, ivThumb, tvTitle, tvButton);
    }
    // Example: with iv_thumb and tv_title present but tv_button absent, the message ends in
    // id/tv_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
