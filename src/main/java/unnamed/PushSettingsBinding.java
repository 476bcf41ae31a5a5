/*
 * View binding for the push_settings layout. inflate builds the view tree, and bind finds each
 * required child by id and returns a binding whose fields hold those views. The root LinearLayout
 * is exposed twice, as getRoot and as content. If a child id is missing, bind stops at the first
 * one and throws NullPointerException naming that resource, so the layout and this binding must
 * change together.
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

public final class PushSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout settingsItem;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView closedHint;

  @NonNull
  public final ImageView recommendSwitch;

  @NonNull
  public final ImageView commentSwitch;

  @NonNull
  public final ImageView msgSwitch;

  private PushSettingsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout content,
      @NonNull ImageView back, @NonNull LinearLayout settingsItem, @NonNull TextView statusText,
      @NonNull TextView closedHint, @NonNull ImageView recommendSwitch,
      @NonNull ImageView commentSwitch, @NonNull ImageView msgSwitch) {
    this.rootView = rootView;
    this.content = content;
    this.back = back;
    this.settingsItem = settingsItem;
    this.statusText = statusText;
    this.closedHint = closedHint;
    this.recommendSwitch = recommendSwitch;
    this.commentSwitch = commentSwitch;
    this.msgSwitch = msgSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PushSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout parameters are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PushSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the view afterwards. inflate would return the parent
    // when attaching, and bind needs the new root.
    View root = inflater.inflate(R.layout.push_settings, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true; otherwise this line throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PushSettingsBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the view that was missing.
    int id;
    // Every failed lookup breaks out of this labeled block to the error below; only the return
    // leaves it otherwise.
    missingId: {
      // The root itself is the content view. The cast throws ClassCastException if the layout's
      // root is not a LinearLayout.
      LinearLayout content = (LinearLayout) rootView;

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.settings_item;
      LinearLayout settingsItem = ViewBindings.findChildViewById(rootView, id);
      if (settingsItem == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.closed_hint;
      TextView closedHint = ViewBindings.findChildViewById(rootView, id);
      if (closedHint == null) {
        break missingId;
      }

      id = R.id.recommend_switch;
      ImageView recommendSwitch = ViewBindings.findChildViewById(rootView, id);
      if (recommendSwitch == null) {
        break missingId;
      }

      id = R.id.comment_switch;
      ImageView commentSwitch = ViewBindings.findChildViewById(rootView, id);
      if (commentSwitch == null) {
        break missingId;
      }

      id = R.id.msg_switch;
      ImageView msgSwitch = ViewBindings.findChildViewById(rootView, id);
      if (msgSwitch == null) {
        break missingId;
      }

      return new PushSettingsBinding((LinearLayout) rootView, content, back, settingsItem,
          statusText, closedHint, recommendSwitch, commentSwitch, msgSwitch);
    }
    // getResourceName turns the int id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
