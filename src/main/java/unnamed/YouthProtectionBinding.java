/*
 * Holds typed references to the ten views of the youth_protection layout under its LinearLayout
 * root. inflate creates the view tree and hands it to bind; bind can also be used on a tree
 * inflated elsewhere. bind looks up each required id in turn and either builds the binding with
 * all of them or throws, so a binding never holds a null view.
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
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class YouthProtectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final LinearLayout statusGroup;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final ImageView noticeView;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView subText1;

  @NonNull
  public final TextView subText2;

  @NonNull
  public final TextView actionButton;

  /**
   * Private: instances come only from bind, after every view has been found.
   */
  private YouthProtectionBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton,
      @NonNull LinearLayout statusGroup, @NonNull ImageView statusIcon,
      @NonNull TextView statusText, @NonNull ImageView noticeView, @NonNull TextView hintText,
      @NonNull TextView contentText, @NonNull TextView subText1, @NonNull TextView subText2,
      @NonNull TextView actionButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.statusGroup = statusGroup;
    this.statusIcon = statusIcon;
    this.statusText = statusText;
    this.noticeView = noticeView;
    this.hintText = hintText;
    this.contentText = contentText;
    this.subText1 = subText1;
    this.subText2 = subText2;
    this.actionButton = actionButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YouthProtectionBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is created without a parent, so the layout_width and layout_height in the XML root
    // are dropped until the view gets new layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YouthProtectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed to the inflater so that inflate returns the layout root rather than parent;
    // attaching is then done with addView. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.youth_protection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YouthProtectionBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when break leaves the labeled block, id still holds the
    // lookup that failed.
    int id;
    missingId: {
      id = R.id.close_button;
      // findChildViewById searches rootView's descendants, not rootView itself.
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.status_group;
      LinearLayout statusGroup = ViewBindings.findChildViewById(rootView, id);
      if (statusGroup == null) {
        break missingId;
      }

      id = R.id.status_icon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.notice_view;
      ImageView noticeView = ViewBindings.findChildViewById(rootView, id);
      if (noticeView == null) {
        break missingId;
      }

      id = R.id.hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.content_text;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.sub_text1;
      TextView subText1 = ViewBindings.findChildViewById(rootView, id);
      if (subText1 == null) {
        break missingId;
      }

      id = R.id.sub_text2;
      TextView subText2 = ViewBindings.findChildViewById(rootView, id);
      if (subText2 == null) {
        break missingId;
      }

      id = R.id.action_button;
      TextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout. At this point
      // all ten views are known to be non-null.
      return new YouthProtectionBinding((LinearLayout) rootView, closeButton, statusGroup,
          statusIcon, statusText, noticeView, hintText, contentText, subText1, subText2,
          actionButton);
    }
    // getResourceName returns package:type/entry, so a missing status_text reads "Missing required
    // view with ID: <package>:id/status_text".
    String missingId = rootView.getResources().getResourceName(id);
    // An exception is thrown rather than returning null, which matches the @NonNull return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
