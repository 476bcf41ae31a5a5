/*
 * Binds the views of the login_multi_platform layout so callers reach them as typed fields instead
 * of separate findViewById calls. A binding is made only through inflate or bind: inflate builds
 * the view tree and hands its root to bind, which looks up each of the sixteen child views by id
 * and, once all are found, passes them with the root to the private constructor. So a binding
 * never holds a null view; a layout that lacks any of them makes bind throw instead of returning.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.xiaochuankeji.zuiyouLite.ui.login.widget.LoginButtonNew;
import com.garnenix.us.maga.ui.auth.account.PhoneVerifyCodeHeadView;
import com.garnenix.us.maga.ui.auth.account.PhoneVerifyCodeNewView;
import com.xunzhijishu.ciyuanmao.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class LoginMultiPlatformBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot; bind casts the view it is given to LinearLayout,
   * so the root of the layout must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field below is one child view that bind found under the id of the same name in
   * snake case, e.g. backButton from R.id.back_button and weChatLoginButton from
   * R.id.we_chat_login_button; all are final and set only in the constructor.
   */
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final FrameLayout topLogView;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final PhoneVerifyCodeHeadView verifyCodeHeadView;

  @NonNull
  public final LinearLayout oneKeyLayout;

  @NonNull
  public final TextView oneKeyPhoneNumberText;

  @NonNull
  public final LoginButtonNew oneKeyLoginButton;

  @NonNull
  public final TextView phoneLoginButton;

  @NonNull
  public final TextView oneKeyAgreementText;

  @NonNull
  public final PhoneVerifyCodeNewView loginPhoneVerifyCodeView;

  @NonNull
  public final ImageView weChatLoginButton;

  @NonNull
  public final ImageView qqLoginButton;

  @NonNull
  public final LinearLayout protocolLayout;

  @NonNull
  public final CheckBox protocolCheckBox;

  @NonNull
  public final TextView userAgreementButton;

  @NonNull
  public final TextView privacyPolicyButton;

  /**
   * Private so that only bind, after it has found every view, can create a binding; the arguments
   * arrive in the order bind looks the views up.
   */
  private LoginMultiPlatformBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton,
      @NonNull FrameLayout topLogView, @NonNull ImageView logoImage,
      @NonNull PhoneVerifyCodeHeadView verifyCodeHeadView, @NonNull LinearLayout oneKeyLayout,
      @NonNull TextView oneKeyPhoneNumberText, @NonNull LoginButtonNew oneKeyLoginButton,
      @NonNull TextView phoneLoginButton, @NonNull TextView oneKeyAgreementText,
      @NonNull PhoneVerifyCodeNewView loginPhoneVerifyCodeView,
      @NonNull ImageView weChatLoginButton, @NonNull ImageView qqLoginButton,
      @NonNull LinearLayout protocolLayout, @NonNull CheckBox protocolCheckBox,
      @NonNull TextView userAgreementButton, @NonNull TextView privacyPolicyButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.topLogView = topLogView;
    this.logoImage = logoImage;
    this.verifyCodeHeadView = verifyCodeHeadView;
    this.oneKeyLayout = oneKeyLayout;
    this.oneKeyPhoneNumberText = oneKeyPhoneNumberText;
    this.oneKeyLoginButton = oneKeyLoginButton;
    this.phoneLoginButton = phoneLoginButton;
    this.oneKeyAgreementText = oneKeyAgreementText;
    this.loginPhoneVerifyCodeView = loginPhoneVerifyCodeView;
    this.weChatLoginButton = weChatLoginButton;
    this.qqLoginButton = qqLoginButton;
    this.protocolLayout = protocolLayout;
    this.protocolCheckBox = protocolCheckBox;
    this.userAgreementButton = userAgreementButton;
    this.privacyPolicyButton = privacyPolicyButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching; the caller then adds getRoot to a hierarchy itself.
   */
  @NonNull
  public static LoginMultiPlatformBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginMultiPlatformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, since with attaching on it returns the parent
    // rather than the new layout root, and bind needs that root; a given parent still supplies
    // layout params, and the view is added by hand just below.
    View root = inflater.inflate(R.layout.login_multi_platform, parent, false);
    // parent is used here only when attachToParent is true, so a caller asking to attach must pass
    // a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginMultiPlatformBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a break it names the first view that was
    // not found.
    int id;
    // A missing view breaks out of this labelled block, skipping the constructor and falling
    // through to the throw below; lookups run in field order and stop at the first failure.
    missingId: {
      id = R.id.back_button;
      // findChildViewById searches the views under rootView, not rootView itself, and gives null
      // when no view there has the id.
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.top_log_view;
      FrameLayout topLogView = ViewBindings.findChildViewById(rootView, id);
      if (topLogView == null) {
        break missingId;
      }

      id = R.id.logo_image;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.verify_code_head_view;
      PhoneVerifyCodeHeadView verifyCodeHeadView = ViewBindings.findChildViewById(rootView, id);
      if (verifyCodeHeadView == null) {
        break missingId;
      }

      id = R.id.one_key_layout;
      LinearLayout oneKeyLayout = ViewBindings.findChildViewById(rootView, id);
      if (oneKeyLayout == null) {
        break missingId;
      }

      id = R.id.one_key_phone_number_text;
      TextView oneKeyPhoneNumberText = ViewBindings.findChildViewById(rootView, id);
      if (oneKeyPhoneNumberText == null) {
        break missingId;
      }

      id = R.id.one_key_login_button;
      LoginButtonNew oneKeyLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (oneKeyLoginButton == null) {
        break missingId;
      }

      id = R.id.phone_login_button;
      TextView phoneLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (phoneLoginButton == null) {
        break missingId;
      }

      id = R.id.one_key_agreement_text;
      TextView oneKeyAgreementText = ViewBindings.findChildViewById(rootView, id);
      if (oneKeyAgreementText == null) {
        break missingId;
      }

      id = R.id.login_phone_verify_code_view;
      PhoneVerifyCodeNewView loginPhoneVerifyCodeView = ViewBindings.findChildViewById(rootView, id);
      if (loginPhoneVerifyCodeView == null) {
        break missingId;
      }

      id = R.id.we_chat_login_button;
      ImageView weChatLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (weChatLoginButton == null) {
        break missingId;
      }

      id = R.id.qq_login_button;
      ImageView qqLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (qqLoginButton == null) {
        break missingId;
      }

      id = R.id.protocol_layout;
      LinearLayout protocolLayout = ViewBindings.findChildViewById(rootView, id);
      if (protocolLayout == null) {
        break missingId;
      }

      id = R.id.protocol_check_box;
      CheckBox protocolCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (protocolCheckBox == null) {
        break missingId;
      }

      id = R.id.user_agreement_button;
      TextView userAgreementButton = ViewBindings.findChildViewById(rootView, id);
      if (userAgreementButton == null) {
        break missingId;
      }

      id = R.id.privacy_policy_button;
      TextView privacyPolicyButton = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyButton == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded.
      return new LoginMultiPlatformBinding((LinearLayout) rootView, backButton, topLogView,
          logoImage, verifyCodeHeadView, oneKeyLayout, oneKeyPhoneNumberText, oneKeyLoginButton,
          phoneLoginButton, oneKeyAgreementText, loginPhoneVerifyCodeView, weChatLoginButton,
          qqLoginButton, protocolLayout, protocolCheckBox, userAgreementButton,
          privacyPolicyButton);
    }
    // Example: if back_button and top_log_view are found but logo_image is not, id is
    // R.id.logo_image here and the message ends with its full resource name, of the form
    // package:id/logo_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
