/*
 * Binds the 26 views of the phone, password and verification-code login layout into final public
 * fields. inflate adds the layout to parent and binds against parent, so getRoot returns parent;
 * bind alone accepts any view whose descendants carry all the ids. The lookups in bind run in
 * field order, and the first missing one stops the rest and throws with that id's resource name,
 * so a binding object only exists with every view present.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.xiaochuankeji.zuiyouLite.ui.login.widget.LoginButtonNew;
import com.garnenix.us.maga.ui.auth.account.VerificationCodeView;
import com.xunzhijishu.ciyuanmao.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class PhoneVerifyCodeNewViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Bound to R.id.tv_title. Like every field below, it must be of the declared class, or bind
   * fails with ClassCastException rather than the missing-view message.
   */
  @NonNull
  public final TextView tvTitle;

  /**
   * Bound to R.id.tv_phone_number, a plain TextView kept apart from the editable etPhoneNumber.
   */
  @NonNull
  public final TextView tvPhoneNumber;

  /**
   * Bound to R.id.edit_phone_num_layout. The region code and number input are bound on their own,
   * found anywhere below the root whether or not they sit inside this layout.
   */
  @NonNull
  public final LinearLayout editPhoneNumLayout;

  @NonNull
  public final TextView tvRegionCode;

  /**
   * Bound to R.id.et_phone_number; with etPassword and etVerifyCode, it is one of the three
   * EditText inputs of the layout.
   */
  @NonNull
  public final EditText etPhoneNumber;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final LinearLayout verifyCodeLayout;

  /**
   * Bound to R.id.verify_code_view, which must be a VerificationCodeView, while the code typed as
   * plain text goes through etVerifyCode.
   */
  @NonNull
  public final VerificationCodeView verifyCodeView;

  @NonNull
  public final EditText etVerifyCode;

  @NonNull
  public final LinearLayout verifyCodeExtra;

  /**
   * Bound to R.id.get_verification_code_hint, a separate TextView from the tvGetCode action next
   * to it.
   */
  @NonNull
  public final TextView getVerificationCodeHint;

  @NonNull
  public final TextView tvGetCode;

  @NonNull
  public final FrameLayout manualSecondaryView;

  @NonNull
  public final TextView tvPrivacyAlt;

  /**
   * Bound to R.id.btn_login, which must be a LoginButtonNew, not just any button.
   */
  @NonNull
  public final LoginButtonNew btnLogin;

  @NonNull
  public final FrameLayout manualPrimaryView;

  @NonNull
  public final LinearLayout protocolViewBelow;

  /**
   * Bound to R.id.cb_agreement, the only CheckBox in the binding; tvAgreement and tvPrivacy are
   * the texts next to it.
   */
  @NonNull
  public final CheckBox cbAgreement;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvSwitchLoginType;

  /**
   * Bound to R.id.switch_login_type_extra, the only ImageView in the binding.
   */
  @NonNull
  public final ImageView switchLoginTypeExtra;

  @NonNull
  public final TextView passwordLoginExtra;

  @NonNull
  public final TextView tvSecondary;

  @NonNull
  public final TextView tvTertiary;

  /**
   * Bound to R.id.area_change_layout, the last lookup in bind, so it is checked only after all
   * other views were found.
   */
  @NonNull
  public final FrameLayout areaChangeLayout;

  /**
   * The parameter order matches the lookup order in bind. Adding a view means adding a field, a
   * parameter, a lookup and an argument in matching places.
   */
  private PhoneVerifyCodeNewViewBinding(@NonNull View rootView, @NonNull TextView tvTitle,
      @NonNull TextView tvPhoneNumber, @NonNull LinearLayout editPhoneNumLayout,
      @NonNull TextView tvRegionCode, @NonNull EditText etPhoneNumber,
      @NonNull EditText etPassword, @NonNull LinearLayout verifyCodeLayout,
      @NonNull VerificationCodeView verifyCodeView, @NonNull EditText etVerifyCode,
      @NonNull LinearLayout verifyCodeExtra, @NonNull TextView getVerificationCodeHint,
      @NonNull TextView tvGetCode, @NonNull FrameLayout manualSecondaryView,
      @NonNull TextView tvPrivacyAlt, @NonNull LoginButtonNew btnLogin,
      @NonNull FrameLayout manualPrimaryView, @NonNull LinearLayout protocolViewBelow,
      @NonNull CheckBox cbAgreement, @NonNull TextView tvAgreement, @NonNull TextView tvPrivacy,
      @NonNull TextView tvSwitchLoginType, @NonNull ImageView switchLoginTypeExtra,
      @NonNull TextView passwordLoginExtra, @NonNull TextView tvSecondary,
      @NonNull TextView tvTertiary, @NonNull FrameLayout areaChangeLayout) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvPhoneNumber = tvPhoneNumber;
    this.editPhoneNumLayout = editPhoneNumLayout;
    this.tvRegionCode = tvRegionCode;
    this.etPhoneNumber = etPhoneNumber;
    this.etPassword = etPassword;
    this.verifyCodeLayout = verifyCodeLayout;
    this.verifyCodeView = verifyCodeView;
    this.etVerifyCode = etVerifyCode;
    this.verifyCodeExtra = verifyCodeExtra;
    this.getVerificationCodeHint = getVerificationCodeHint;
    this.tvGetCode = tvGetCode;
    this.manualSecondaryView = manualSecondaryView;
    this.tvPrivacyAlt = tvPrivacyAlt;
    this.btnLogin = btnLogin;
    this.manualPrimaryView = manualPrimaryView;
    this.protocolViewBelow = protocolViewBelow;
    this.cbAgreement = cbAgreement;
    this.tvAgreement = tvAgreement;
    this.tvPrivacy = tvPrivacy;
    this.tvSwitchLoginType = tvSwitchLoginType;
    this.switchLoginTypeExtra = switchLoginTypeExtra;
    this.passwordLoginExtra = passwordLoginExtra;
    this.tvSecondary = tvSecondary;
    this.tvTertiary = tvTertiary;
    this.areaChangeLayout = areaChangeLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoneVerifyCodeNewViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked at run time as well, since Java callers can pass null whatever the annotation says.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Without an attachToRoot flag, the layout joins parent at once, so the lookups below run
    // against parent and its descendants.
    inflater.inflate(R.layout.layout_phone_verify_code_new_view, parent);
    return bind(parent);
  }

  @NonNull
  public static PhoneVerifyCodeNewViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the first view that was
    // missing; with tv_title and tv_phone_number both absent, the message names tv_title.
    missingId: {
      id = R.id.tv_title;
      // findChildViewById searches below rootView, not rootView itself, so the root can never be
      // one of these views.
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_phone_number;
      TextView tvPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneNumber == null) {
        break missingId;
      }

      id = R.id.edit_phone_num_layout;
      LinearLayout editPhoneNumLayout = ViewBindings.findChildViewById(rootView, id);
      if (editPhoneNumLayout == null) {
        break missingId;
      }

      id = R.id.tv_region_code;
      TextView tvRegionCode = ViewBindings.findChildViewById(rootView, id);
      if (tvRegionCode == null) {
        break missingId;
      }

      id = R.id.et_phone_number;
      EditText etPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneNumber == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.verify_code_layout;
      LinearLayout verifyCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (verifyCodeLayout == null) {
        break missingId;
      }

      id = R.id.verify_code_view;
      // The declared VerificationCodeView type is checked here; any other view class under this id
      // throws ClassCastException.
      VerificationCodeView verifyCodeView = ViewBindings.findChildViewById(rootView, id);
      if (verifyCodeView == null) {
        break missingId;
      }

      id = R.id.et_verify_code;
      EditText etVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (etVerifyCode == null) {
        break missingId;
      }

      id = R.id.verify_code_extra;
      LinearLayout verifyCodeExtra = ViewBindings.findChildViewById(rootView, id);
      if (verifyCodeExtra == null) {
        break missingId;
      }

      id = R.id.get_verification_code_hint;
      TextView getVerificationCodeHint = ViewBindings.findChildViewById(rootView, id);
      if (getVerificationCodeHint == null) {
        break missingId;
      }

      id = R.id.tv_get_code;
      TextView tvGetCode = ViewBindings.findChildViewById(rootView, id);
      if (tvGetCode == null) {
        break missingId;
      }

      id = R.id.manual_secondary_view;
      FrameLayout manualSecondaryView = ViewBindings.findChildViewById(rootView, id);
      if (manualSecondaryView == null) {
        break missingId;
      }

      id = R.id.tv_privacy_alt;
      TextView tvPrivacyAlt = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyAlt == null) {
        break missingId;
      }

      id = R.id.btn_login;
      // The declared LoginButtonNew type is checked here; a plain Button under this id throws
      // ClassCastException.
      LoginButtonNew btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.manual_primary_view;
      FrameLayout manualPrimaryView = ViewBindings.findChildViewById(rootView, id);
      if (manualPrimaryView == null) {
        break missingId;
      }

      id = R.id.protocol_view_below;
      LinearLayout protocolViewBelow = ViewBindings.findChildViewById(rootView, id);
      if (protocolViewBelow == null) {
        break missingId;
      }

      id = R.id.cb_agreement;
      CheckBox cbAgreement = ViewBindings.findChildViewById(rootView, id);
      if (cbAgreement == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tv_privacy;
      TextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tv_switch_login_type;
      TextView tvSwitchLoginType = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchLoginType == null) {
        break missingId;
      }

      id = R.id.switch_login_type_extra;
      ImageView switchLoginTypeExtra = ViewBindings.findChildViewById(rootView, id);
      if (switchLoginTypeExtra == null) {
        break missingId;
      }

      id = R.id.password_login_extra;
      TextView passwordLoginExtra = ViewBindings.findChildViewById(rootView, id);
      if (passwordLoginExtra == null) {
        break missingId;
      }

      id = R.id.tv_secondary;
      TextView tvSecondary = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondary == null) {
        break missingId;
      }

      id = R.id.tv_tertiary;
      TextView tvTertiary = ViewBindings.findChildViewById(rootView, id);
      if (tvTertiary == null) {
        break missingId;
      }

      id = R.id.area_change_layout;
      FrameLayout areaChangeLayout = ViewBindings.findChildViewById(rootView, id);
      if (areaChangeLayout == null) {
        break missingId;
      }

      // Reached only when all 26 lookups found their view; the arguments follow the constructor's
      // parameter order.
      return new PhoneVerifyCodeNewViewBinding(rootView, tvTitle, tvPhoneNumber,
          editPhoneNumLayout, tvRegionCode, etPhoneNumber, etPassword, verifyCodeLayout,
          verifyCodeView, etVerifyCode, verifyCodeExtra, getVerificationCodeHint, tvGetCode,
          manualSecondaryView, tvPrivacyAlt, btnLogin, manualPrimaryView, protocolViewBelow,
          cbAgreement, tvAgreement, tvPrivacy, tvSwitchLoginType, switchLoginTypeExtra,
          passwordLoginExtra, tvSecondary, tvTertiary, areaChangeLayout);
    }
    // getResourceName turns the numeric id into its full resource name, so the message shows which
    // id the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
