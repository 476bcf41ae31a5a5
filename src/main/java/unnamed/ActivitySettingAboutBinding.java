/*
 * Wraps the about-settings layout. inflate builds the view tree from
 * R.layout.activity_setting_about, and bind looks up eight required child views and holds them in
 * public final fields. The root LinearLayout is kept privately for getRoot and is also exposed as
 * contentContainer, so both names point at the same object. bind throws as soon as one required
 * child is absent, so a caller never gets a binding with a null field.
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
import com.garnenix.us.maga.ui.setting.widget.SettingItemView;
import com.xunzhijishu.ciyuanmao.R;

public final class ActivitySettingAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LinearLayout aboutItem;

  @NonNull
  public final TextView versionText;

  @NonNull
  public final SettingItemView termsOfUseItem;

  @NonNull
  public final SettingItemView privacyPolicyItem;

  @NonNull
  public final SettingItemView personalInfoItem;

  @NonNull
  public final SettingItemView thirdPartySdkItem;

  @NonNull
  public final SettingItemView icpItem;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivitySettingAboutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentContainer, @NonNull ImageView backButton, @NonNull LinearLayout aboutItem, @NonNull TextView versionText, @NonNull SettingItemView termsOfUseItem, @NonNull SettingItemView privacyPolicyItem, @NonNull SettingItemView personalInfoItem, @NonNull SettingItemView thirdPartySdkItem, @NonNull SettingItemView icpItem) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.backButton = backButton;
    this.aboutItem = aboutItem;
    this.versionText = versionText;
    this.termsOfUseItem = termsOfUseItem;
    this.privacyPolicyItem = privacyPolicyItem;
    this.personalInfoItem = personalInfoItem;
    this.thirdPartySdkItem = thirdPartySdkItem;
    this.icpItem = icpItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent and not attaching, so the caller must add getRoot to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is always told not to attach, so bind receives the layout's own root rather
    // than the parent; attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_setting_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingAboutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // contentContainer is the root itself, not a child lookup, so it can never be missing; a
      // root that is not a LinearLayout fails here with ClassCastException before any lookup runs.
      LinearLayout contentContainer = (LinearLayout) rootView;

      // Each step stores the ID before searching, so when a search returns null and breaks out, id
      // still names the view that was not found.
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.about_item;
      LinearLayout aboutItem = ViewBindings.findChildViewById(rootView, id);
      if (aboutItem == null) {
        break missingId;
      }

      id = R.id.version_text;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      id = R.id.terms_of_use_item;
      SettingItemView termsOfUseItem = ViewBindings.findChildViewById(rootView, id);
      if (termsOfUseItem == null) {
        break missingId;
      }

      id = R.id.privacy_policy_item;
      SettingItemView privacyPolicyItem = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyItem == null) {
        break missingId;
      }

      id = R.id.personal_info_item;
      SettingItemView personalInfoItem = ViewBindings.findChildViewById(rootView, id);
      if (personalInfoItem == null) {
        break missingId;
      }

      id = R.id.third_party_sdk_item;
      SettingItemView thirdPartySdkItem = ViewBindings.findChildViewById(rootView, id);
      if (thirdPartySdkItem == null) {
        break missingId;
      }

      id = R.id.icp_item;
      SettingItemView icpItem = ViewBindings.findChildViewById(rootView, id);
      if (icpItem == null) {
        break missingId;
      }

      return new ActivitySettingAboutBinding((LinearLayout) rootView, contentContainer, backButton, aboutItem, versionText, termsOfUseItem, privacyPolicyItem, personalInfoItem, thirdPartySdkItem, icpItem);
    }
    // Reached only through a break. For example, if version_text is absent, back_button and
    // about_item are found first, id holds R.id.version_text, and the message ends with that ID's
    // resource name. Only the first missing view is ever reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
