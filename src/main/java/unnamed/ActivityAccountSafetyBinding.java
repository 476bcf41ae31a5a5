/*
 * Holds typed references to the account safety screen's views: a header with a back button, four
 * setting rows and two hint texts. The inflate overloads build the activity_account_safety tree
 * and delegate to bind. bind checks each of the eight ids in turn and throws on the first one
 * absent, so a returned instance has every field non-null. getRoot hands back the LinearLayout the
 * tree starts from.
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
import com.garnenix.us.maga.ui.setting.widget.SettingItemView;
import com.xunzhijishu.ciyuanmao.R;

public final class ActivityAccountSafetyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout header;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final SettingItemView phoneItem;

  @NonNull
  public final SettingItemView setPasswordItem;

  @NonNull
  public final TextView passwordHint;

  @NonNull
  public final SettingItemView loginDevicesItem;

  @NonNull
  public final TextView devicesHint;

  @NonNull
  public final SettingItemView helpItem;

  /**
   * Only bind calls this, after every argument has been found.
   */
  private ActivityAccountSafetyBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout header, @NonNull ImageView backButton, @NonNull SettingItemView phoneItem, @NonNull SettingItemView setPasswordItem, @NonNull TextView passwordHint, @NonNull SettingItemView loginDevicesItem, @NonNull TextView devicesHint, @NonNull SettingItemView helpItem) {
    this.rootView = rootView;
    this.header = header;
    this.backButton = backButton;
    this.phoneItem = phoneItem;
    this.setPasswordItem = setPasswordItem;
    this.passwordHint = passwordHint;
    this.loginDevicesItem = loginDevicesItem;
    this.devicesHint = devicesHint;
    this.helpItem = helpItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountSafetyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is left detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountSafetyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is never passed to the inflater; the root is added to parent afterwards only
    // when asked, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_account_safety, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountSafetyBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this block to the throw below; ids are tried in field order,
    // so the first missing one in that order is the one named.
    missingId: {
      id = R.id.header;
      FrameLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.phone_item;
      SettingItemView phoneItem = ViewBindings.findChildViewById(rootView, id);
      if (phoneItem == null) {
        break missingId;
      }

      id = R.id.set_password_item;
      SettingItemView setPasswordItem = ViewBindings.findChildViewById(rootView, id);
      if (setPasswordItem == null) {
        break missingId;
      }

      id = R.id.password_hint;
      TextView passwordHint = ViewBindings.findChildViewById(rootView, id);
      if (passwordHint == null) {
        break missingId;
      }

      id = R.id.login_devices_item;
      SettingItemView loginDevicesItem = ViewBindings.findChildViewById(rootView, id);
      if (loginDevicesItem == null) {
        break missingId;
      }

      id = R.id.devices_hint;
      TextView devicesHint = ViewBindings.findChildViewById(rootView, id);
      if (devicesHint == null) {
        break missingId;
      }

      id = R.id.help_item;
      SettingItemView helpItem = ViewBindings.findChildViewById(rootView, id);
      if (helpItem == null) {
        break missingId;
      }

      // All eight views were found; the root must really be a LinearLayout or this cast throws
      // ClassCastException.
      return new ActivityAccountSafetyBinding((LinearLayout) rootView, header, backButton, phoneItem, setPasswordItem, passwordHint, loginDevicesItem, devicesHint, helpItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // id still holds the failing id here, and getResourceName turns it into a readable
    // package:id/name for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
