/*
 * Gives typed fields for the views of the playe_settings layout: a back icon, a mute switch item
 * and an auto play row with its text. inflate builds the layout and hands its root to bind. bind
 * looks each child up by id and returns a binding only when all are found; otherwise it throws.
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
import com.garnenix.us.maga.ui.setting.widget.SettingSwitchSettingItem;
import com.xunzhijishu.ciyuanmao.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class PlayeSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ImageView back;

  @NonNull
  public final SettingSwitchSettingItem settingMute;

  @NonNull
  public final LinearLayout autoPlayItem;

  @NonNull
  public final TextView autoPlayText;

  private PlayeSettingsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout content,
      @NonNull ImageView back, @NonNull SettingSwitchSettingItem settingMute,
      @NonNull LinearLayout autoPlayItem, @NonNull TextView autoPlayText) {
    this.rootView = rootView;
    this.content = content;
    this.back = back;
    this.settingMute = settingMute;
    this.autoPlayItem = autoPlayItem;
    this.autoPlayText = autoPlayText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayeSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayeSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added by hand, so bind receives the layout's
    // own root rather than parent.
    View root = inflater.inflate(R.layout.playe_settings, parent, false);
    // attachToParent true needs a non-null parent; the one-argument inflate passes null with
    // false, so it never gets here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayeSettingsBinding bind(@NonNull View rootView) {
    // id holds the id being searched when break leaves the block, so the message names the first
    // missing view: if auto_play_item is absent, auto_play_text is never looked up and the error
    // names auto_play_item.
    int id;
    missingId: {
      // content is the root itself, so the layout root must be a LinearLayout, and content and
      // getRoot return the same view.
      LinearLayout content = (LinearLayout) rootView;

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.setting_mute;
      SettingSwitchSettingItem settingMute = ViewBindings.findChildViewById(rootView, id);
      if (settingMute == null) {
        break missingId;
      }

      id = R.id.auto_play_item;
      LinearLayout autoPlayItem = ViewBindings.findChildViewById(rootView, id);
      if (autoPlayItem == null) {
        break missingId;
      }

      id = R.id.auto_play_text;
      TextView autoPlayText = ViewBindings.findChildViewById(rootView, id);
      if (autoPlayText == null) {
        break missingId;
      }

      return new PlayeSettingsBinding((LinearLayout) rootView, content, back, settingMute,
          autoPlayItem, autoPlayText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
