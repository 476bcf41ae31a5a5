/*
 * Binds the activity_security_center layout. inflate creates the tree, bind finds five views
 * beneath the root by ID in a fixed order, and the private constructor stores them with the root.
 * Binding stops at the first absent ID and throws, so a built object always holds every view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garnenix.us.maga.ui.setting.widget.SettingItemView;
import com.xunzhijishu.ciyuanmao.R;

public final class ActivitySecurityCenterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout headerContainer;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final SettingItemView bindPhoneItem;

  @NonNull
  public final SettingItemView forgetPasswordItem;

  @NonNull
  public final SettingItemView accountItem;

  /**
   * Reached only from bind, after every lookup has returned a non-null view.
   */
  private ActivitySecurityCenterBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout headerContainer, @NonNull ImageView backButton, @NonNull SettingItemView bindPhoneItem, @NonNull SettingItemView forgetPasswordItem, @NonNull SettingItemView accountItem) {
    this.rootView = rootView;
    this.headerContainer = headerContainer;
    this.backButton = backButton;
    this.bindPhoneItem = bindPhoneItem;
    this.forgetPasswordItem = forgetPasswordItem;
    this.accountItem = accountItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySecurityCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySecurityCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching, then adds the root to parent only when asked. attachToParent
    // true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_security_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, the root has already been added to parent whenever attachToParent was true.
    return bind(root);
  }

  @NonNull
  public static ActivitySecurityCenterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header_container;
      FrameLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bind_phone_item;
      // bind_phone_item, forget_password_item and account_item are all taken as SettingItemView. A
      // view of another class under one of these IDs fails with ClassCastException rather than the
      // missing-view error.
      SettingItemView bindPhoneItem = ViewBindings.findChildViewById(rootView, id);
      if (bindPhoneItem == null) {
        break missingId;
      }

      id = R.id.forget_password_item;
      SettingItemView forgetPasswordItem = ViewBindings.findChildViewById(rootView, id);
      if (forgetPasswordItem == null) {
        break missingId;
      }

      id = R.id.account_item;
      SettingItemView accountItem = ViewBindings.findChildViewById(rootView, id);
      if (accountItem == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only here, after all five lookups succeed.
      return new ActivitySecurityCenterBinding((LinearLayout) rootView, headerContainer, backButton, bindPhoneItem, forgetPasswordItem, accountItem);
    }
    // id still holds the ID whose lookup failed, for example R.id.account_item when only that view
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
