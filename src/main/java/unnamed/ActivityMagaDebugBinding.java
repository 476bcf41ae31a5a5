/*
 * Binds a layout with a ScrollView root and twenty-four child views: two text views, three edit
 * texts, a Switch and eighteen buttons. inflate creates the tree and hands it to bind. bind runs
 * one lookup per field in declaration order and either builds the binding or throws, naming the
 * first absent id. This code only locates views; what the buttons do and what the text views show
 * is decided by whoever holds the binding. The root stays private behind getRoot, while every
 * child is a public final field.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.xunzhijishu.ciyuanmao.R;

public final class ActivityMagaDebugBinding implements ViewBinding {
  /**
   * Top of the tree, cast to ScrollView in bind; getRoot returns it so the caller can set it as
   * content.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Neither tvUserId nor tvDeviceKey receives text here; they show only what the holder of the
   * binding writes into them.
   */
  @NonNull
  public final TextView tvUserId;

  @NonNull
  public final TextView tvDeviceKey;

  @NonNull
  public final Button btnToggleHttps;

  @NonNull
  public final Button btnOpenJsBridge;

  @NonNull
  public final Button btnOpenIssue;

  @NonNull
  public final Button btnOpenHybrid;

  /**
   * The three EditText fields are found like any other child; their text is empty or whatever the
   * layout supplies until the user types.
   */
  @NonNull
  public final EditText etCustomUrl;

  @NonNull
  public final Button btnOpenCustomUrl;

  @NonNull
  public final Button btnOpenDebugInfo;

  /**
   * Typed as the framework Switch class, so the view under switch_translate must be that class or
   * a subclass, else the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Switch switchTranslate;

  @NonNull
  public final Button btnEnableDebugEnv;

  @NonNull
  public final Button btnDisableDebugEnv;

  @NonNull
  public final EditText etMemberId;

  @NonNull
  public final Button btnOpenMember;

  @NonNull
  public final EditText etPostId;

  @NonNull
  public final Button btnOpenPost;

  @NonNull
  public final Button btnSendTitledPush;

  @NonNull
  public final Button btnSendPlainPush;

  @NonNull
  public final Button btnRequestPushPermission;

  @NonNull
  public final Button btnShowAwardPopup;

  @NonNull
  public final Button btnOpenSplashAd;

  @NonNull
  public final Button btnOpenBannerAd;

  @NonNull
  public final Button btnOpenCacheAd;

  @NonNull
  public final Button btnOpenLogin;

  /**
   * Twenty-five parameters in the same order bind passes them; eighteen share the Button type, so
   * reordering either side would compile and silently bind buttons to the wrong fields.
   */
  private ActivityMagaDebugBinding(@NonNull ScrollView rootView, @NonNull TextView tvUserId, @NonNull TextView tvDeviceKey, @NonNull Button btnToggleHttps, @NonNull Button btnOpenJsBridge, @NonNull Button btnOpenIssue, @NonNull Button btnOpenHybrid, @NonNull EditText etCustomUrl, @NonNull Button btnOpenCustomUrl, @NonNull Button btnOpenDebugInfo, @NonNull Switch switchTranslate, @NonNull Button btnEnableDebugEnv, @NonNull Button btnDisableDebugEnv, @NonNull EditText etMemberId, @NonNull Button btnOpenMember, @NonNull EditText etPostId, @NonNull Button btnOpenPost, @NonNull Button btnSendTitledPush, @NonNull Button btnSendPlainPush, @NonNull Button btnRequestPushPermission, @NonNull Button btnShowAwardPopup, @NonNull Button btnOpenSplashAd, @NonNull Button btnOpenBannerAd, @NonNull Button btnOpenCacheAd, @NonNull Button btnOpenLogin) {
    this.rootView = rootView;
    this.tvUserId = tvUserId;
    this.tvDeviceKey = tvDeviceKey;
    this.btnToggleHttps = btnToggleHttps;
    this.btnOpenJsBridge = btnOpenJsBridge;
    this.btnOpenIssue = btnOpenIssue;
    this.btnOpenHybrid = btnOpenHybrid;
    this.etCustomUrl = etCustomUrl;
    this.btnOpenCustomUrl = btnOpenCustomUrl;
    this.btnOpenDebugInfo = btnOpenDebugInfo;
    this.switchTranslate = switchTranslate;
    this.btnEnableDebugEnv = btnEnableDebugEnv;
    this.btnDisableDebugEnv = btnDisableDebugEnv;
    this.etMemberId = etMemberId;
    this.btnOpenMember = btnOpenMember;
    this.etPostId = etPostId;
    this.btnOpenPost = btnOpenPost;
    this.btnSendTitledPush = btnSendTitledPush;
    this.btnSendPlainPush = btnSendPlainPush;
    this.btnRequestPushPermission = btnRequestPushPermission;
    this.btnShowAwardPopup = btnShowAwardPopup;
    this.btnOpenSplashAd = btnOpenSplashAd;
    this.btnOpenBannerAd = btnOpenBannerAd;
    this.btnOpenCacheAd = btnOpenCacheAd;
    this.btnOpenLogin = btnOpenLogin;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMagaDebugBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root comes back unattached and without layout params from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMagaDebugBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false leaves attaching to the step below, where a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_maga_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMagaDebugBinding bind(@NonNull View rootView) {
    int id;
    // Twenty-four lookups follow; any null breaks out with id still naming the view that was
    // missing, and the constructor is never reached.
    missingId: {
      id = R.id.tv_user_id;
      TextView tvUserId = ViewBindings.findChildViewById(rootView, id);
      if (tvUserId == null) {
        break missingId;
      }

      id = R.id.tv_device_key;
      TextView tvDeviceKey = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceKey == null) {
        break missingId;
      }

      id = R.id.btn_toggle_https;
      Button btnToggleHttps = ViewBindings.findChildViewById(rootView, id);
      if (btnToggleHttps == null) {
        break missingId;
      }

      id = R.id.btn_open_js_bridge;
      Button btnOpenJsBridge = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenJsBridge == null) {
        break missingId;
      }

      id = R.id.btn_open_issue;
      Button btnOpenIssue = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenIssue == null) {
        break missingId;
      }

      id = R.id.btn_open_hybrid;
      Button btnOpenHybrid = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenHybrid == null) {
        break missingId;
      }

      id = R.id.et_custom_url;
      // A view under this id that is not an EditText throws ClassCastException here rather than
      // producing the missing-view message.
      EditText etCustomUrl = ViewBindings.findChildViewById(rootView, id);
      if (etCustomUrl == null) {
        break missingId;
      }

      id = R.id.btn_open_custom_url;
      Button btnOpenCustomUrl = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenCustomUrl == null) {
        break missingId;
      }

      id = R.id.btn_open_debug_info;
      Button btnOpenDebugInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenDebugInfo == null) {
        break missingId;
      }

      id = R.id.switch_translate;
      // Same lookup as the buttons; only the declared type differs.
      Switch switchTranslate = ViewBindings.findChildViewById(rootView, id);
      if (switchTranslate == null) {
        break missingId;
      }

      id = R.id.btn_enable_debug_env;
      Button btnEnableDebugEnv = ViewBindings.findChildViewById(rootView, id);
      if (btnEnableDebugEnv == null) {
        break missingId;
      }

      id = R.id.btn_disable_debug_env;
      Button btnDisableDebugEnv = ViewBindings.findChildViewById(rootView, id);
      if (btnDisableDebugEnv == null) {
        break missingId;
      }

      id = R.id.et_member_id;
      EditText etMemberId = ViewBindings.findChildViewById(rootView, id);
      if (etMemberId == null) {
        break missingId;
      }

      id = R.id.btn_open_member;
      Button btnOpenMember = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenMember == null) {
        break missingId;
      }

      id = R.id.et_post_id;
      EditText etPostId = ViewBindings.findChildViewById(rootView, id);
      if (etPostId == null) {
        break missingId;
      }

      id = R.id.btn_open_post;
      Button btnOpenPost = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenPost == null) {
        break missingId;
      }

      id = R.id.btn_send_titled_push;
      Button btnSendTitledPush = ViewBindings.findChildViewById(rootView, id);
      if (btnSendTitledPush == null) {
        break missingId;
      }

      id = R.id.btn_send_plain_push;
      Button btnSendPlainPush = ViewBindings.findChildViewById(rootView, id);
      if (btnSendPlainPush == null) {
        break missingId;
      }

      id = R.id.btn_request_push_permission;
      Button btnRequestPushPermission = ViewBindings.findChildViewById(rootView, id);
      if (btnRequestPushPermission == null) {
        break missingId;
      }

      id = R.id.btn_show_award_popup;
      Button btnShowAwardPopup = ViewBindings.findChildViewById(rootView, id);
      if (btnShowAwardPopup == null) {
        break missingId;
      }

      id = R.id.btn_open_splash_ad;
      Button btnOpenSplashAd = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenSplashAd == null) {
        break missingId;
      }

      id = R.id.btn_open_banner_ad;
      Button btnOpenBannerAd = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenBannerAd == null) {
        break missingId;
      }

      id = R.id.btn_open_cache_ad;
      Button btnOpenCacheAd = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenCacheAd == null) {
        break missingId;
      }

      id = R.id.btn_open_login;
      Button btnOpenLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenLogin == null) {
        break missingId;
      }

      // Runs only after all twenty-four children were found; the root must be a ScrollView or the
      // cast throws ClassCastException.
      return new ActivityMagaDebugBinding((ScrollView) rootView, tvUserId, tvDeviceKey, btnToggleHttps, btnOpenJsBridge, btnOpenIssue, btnOpenHybrid, etCustomUrl, btnOpenCustomUrl, btnOpenDebugInfo, switchTranslate, btnEnableDebugEnv, btnDisableDebugEnv, etMemberId, btnOpenMember, etPostId, btnOpenPost, btnSendTitledPush, btnSendPlainPush, btnRequestPushPermission, btnShowAwardPopup, btnOpenSplashAd, btnOpenBannerAd, btnOpenCacheAd, btnOpenLogin);
    }
    // Example: with btn_open_post and btn_open_login both absent, id still holds
    // R.id.btn_open_post, since the block stopped there, and only that resource name appears in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
