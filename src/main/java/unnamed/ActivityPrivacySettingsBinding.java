/*
 * Binds the activity_privacy_settings layout, whose LinearLayout root also serves as container. It
 * exposes a back button and four SettingItemView rows. inflate creates the tree and always
 * finishes through bind. bind casts the root, then looks up each row by ID in order and throws on
 * the first missing one, so a returned binding has every reference set.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garnenix.us.maga.ui.setting.widget.SettingItemView;
import com.xunzhijishu.ciyuanmao.R;

public final class ActivityPrivacySettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The root itself, reached by casting in bind; it and rootView are always the same LinearLayout.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final SettingItemView settingPrivacyLikes;

  @NonNull
  public final SettingItemView settingPrivacyComment;

  @NonNull
  public final SettingItemView settingChat;

  @NonNull
  public final SettingItemView blockUserList;

  private ActivityPrivacySettingsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container, @NonNull ImageView backButton, @NonNull SettingItemView settingPrivacyLikes, @NonNull SettingItemView settingPrivacyComment, @NonNull SettingItemView settingChat, @NonNull SettingItemView blockUserList) {
    this.rootView = rootView;
    this.container = container;
    this.backButton = backButton;
    this.settingPrivacyLikes = settingPrivacyLikes;
    this.settingPrivacyComment = settingPrivacyComment;
    this.settingChat = settingChat;
    this.blockUserList = blockUserList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root stays detached and lacks parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacySettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only lends layout params, so inflate returns the layout root for bind.
    View root = inflater.inflate(R.layout.activity_privacy_settings, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacySettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A root that is not a LinearLayout throws ClassCastException before any lookup runs.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // All four rows must be SettingItemView instances. Each one missing from under the root
      // triggers the break below.
      id = R.id.setting_privacy_likes;
      SettingItemView settingPrivacyLikes = ViewBindings.findChildViewById(rootView, id);
      if (settingPrivacyLikes == null) {
        break missingId;
      }

      id = R.id.setting_privacy_comment;
      SettingItemView settingPrivacyComment = ViewBindings.findChildViewById(rootView, id);
      if (settingPrivacyComment == null) {
        break missingId;
      }

      id = R.id.setting_chat;
      SettingItemView settingChat = ViewBindings.findChildViewById(rootView, id);
      if (settingChat == null) {
        break missingId;
      }

      // Last lookup; if only this row is absent, the message names block_user_list.
      id = R.id.block_user_list;
      SettingItemView blockUserList = ViewBindings.findChildViewById(rootView, id);
      if (blockUserList == null) {
        break missingId;
      }

      // Reached only with all five lookups non-null. The root fills both the rootView and
      // container slots.
      return new ActivityPrivacySettingsBinding((LinearLayout) rootView, container, backButton, settingPrivacyLikes, settingPrivacyComment, settingChat, blockUserList);
    }
    // id still holds the failed lookup's ID. getResourceName turns it into a readable name for the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
