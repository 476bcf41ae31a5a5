/*
 * Wraps the setting layout: inflate builds the tree detached, adds it to the parent when asked,
 * and hands it to bind. bind looks up sixteen views in a fixed order, from back to layout_logout,
 * and wraps them with the root. The first one missing stops the lookups and throws with its
 * resource name, so a binding is either complete or not returned. Most rows are SettingItemView;
 * the cache row is a plain LinearLayout with its own icon and two texts, and the auto update row
 * is a SettingSwitchSettingItem.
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
import com.garnenix.us.maga.ui.setting.widget.SettingSwitchSettingItem;
import com.xunzhijishu.ciyuanmao.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class SettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final SettingItemView layoutSafety;

  @NonNull
  public final SettingItemView layoutForgetPsd;

  @NonNull
  public final SettingItemView layoutPush;

  @NonNull
  public final SettingItemView layoutPlay;

  @NonNull
  public final SettingItemView layoutPrivacy;

  @NonNull
  public final SettingItemView layoutBlockUser;

  @NonNull
  public final SettingItemView layoutYouthMode;

  /**
   * Typed as a plain LinearLayout, unlike the SettingItemView rows around it.
   */
  @NonNull
  public final LinearLayout layoutCache;

  @NonNull
  public final ImageView ibtnIcon;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final TextView tvCache;

  /**
   * Typed as SettingSwitchSettingItem; a view of another class under this id throws
   * ClassCastException at lookup.
   */
  @NonNull
  public final SettingSwitchSettingItem layoutAutoUpdate;

  @NonNull
  public final SettingItemView layoutCheckUpdate;

  @NonNull
  public final SettingItemView layoutAbout;

  @NonNull
  public final SettingItemView layoutLogout;

  /**
   * Private, so instances come only from bind, which guarantees every field is non-null.
   */
  private SettingBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull SettingItemView layoutSafety, @NonNull SettingItemView layoutForgetPsd,
      @NonNull SettingItemView layoutPush, @NonNull SettingItemView layoutPlay,
      @NonNull SettingItemView layoutPrivacy, @NonNull SettingItemView layoutBlockUser,
      @NonNull SettingItemView layoutYouthMode, @NonNull LinearLayout layoutCache,
      @NonNull ImageView ibtnIcon, @NonNull TextView tvText, @NonNull TextView tvCache,
      @NonNull SettingSwitchSettingItem layoutAutoUpdate,
      @NonNull SettingItemView layoutCheckUpdate, @NonNull SettingItemView layoutAbout,
      @NonNull SettingItemView layoutLogout) {
    this.rootView = rootView;
    this.back = back;
    this.layoutSafety = layoutSafety;
    this.layoutForgetPsd = layoutForgetPsd;
    this.layoutPush = layoutPush;
    this.layoutPlay = layoutPlay;
    this.layoutPrivacy = layoutPrivacy;
    this.layoutBlockUser = layoutBlockUser;
    this.layoutYouthMode = layoutYouthMode;
    this.layoutCache = layoutCache;
    this.ibtnIcon = ibtnIcon;
    this.tvText = tvText;
    this.tvCache = tvCache;
    this.layoutAutoUpdate = layoutAutoUpdate;
    this.layoutCheckUpdate = layoutCheckUpdate;
    this.layoutAbout = layoutAbout;
    this.layoutLogout = layoutLogout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout params from one and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while detaching lets the root take layout params from it; the attach, if
    // any, follows.
    View root = inflater.inflate(R.layout.setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup, so after a break it names the view that was missing.
    int id;
    missingId: {
      id = R.id.back;
      // findChildViewById searches the root's descendants, never the root itself; a root that is
      // not a ViewGroup fails here on back.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.layout_safety;
      SettingItemView layoutSafety = ViewBindings.findChildViewById(rootView, id);
      if (layoutSafety == null) {
        break missingId;
      }

      id = R.id.layout_forget_psd;
      SettingItemView layoutForgetPsd = ViewBindings.findChildViewById(rootView, id);
      if (layoutForgetPsd == null) {
        break missingId;
      }

      id = R.id.layout_push;
      SettingItemView layoutPush = ViewBindings.findChildViewById(rootView, id);
      if (layoutPush == null) {
        break missingId;
      }

      id = R.id.layout_play;
      SettingItemView layoutPlay = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlay == null) {
        break missingId;
      }

      id = R.id.layout_privacy;
      SettingItemView layoutPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrivacy == null) {
        break missingId;
      }

      id = R.id.layout_block_user;
      SettingItemView layoutBlockUser = ViewBindings.findChildViewById(rootView, id);
      if (layoutBlockUser == null) {
        break missingId;
      }

      id = R.id.layout_youth_mode;
      SettingItemView layoutYouthMode = ViewBindings.findChildViewById(rootView, id);
      if (layoutYouthMode == null) {
        break missingId;
      }

      id = R.id.layout_cache;
      LinearLayout layoutCache = ViewBindings.findChildViewById(rootView, id);
      if (layoutCache == null) {
        break missingId;
      }

      // ibtn_icon, tv_text and tv_cache are searched under the whole root, not only inside
      // layout_cache, so with a repeated id the first match in child order wins.
      id = R.id.ibtn_icon;
      ImageView ibtnIcon = ViewBindings.findChildViewById(rootView, id);
      if (ibtnIcon == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.tv_cache;
      TextView tvCache = ViewBindings.findChildViewById(rootView, id);
      if (tvCache == null) {
        break missingId;
      }

      id = R.id.layout_auto_update;
      // The assignment casts to SettingSwitchSettingItem, so another view class under this id
      // throws ClassCastException.
      SettingSwitchSettingItem layoutAutoUpdate = ViewBindings.findChildViewById(rootView, id);
      if (layoutAutoUpdate == null) {
        break missingId;
      }

      id = R.id.layout_check_update;
      SettingItemView layoutCheckUpdate = ViewBindings.findChildViewById(rootView, id);
      if (layoutCheckUpdate == null) {
        break missingId;
      }

      id = R.id.layout_about;
      SettingItemView layoutAbout = ViewBindings.findChildViewById(rootView, id);
      if (layoutAbout == null) {
        break missingId;
      }

      id = R.id.layout_logout;
      SettingItemView layoutLogout = ViewBindings.findChildViewById(rootView, id);
      if (layoutLogout == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; the argument order must match
      // the constructor's parameter list.
      return new SettingBinding((LinearLayout) rootView, back, layoutSafety, layoutForgetPsd,
          layoutPush, layoutPlay, layoutPrivacy, layoutBlockUser, layoutYouthMode, layoutCache,
          ibtnIcon, tvText, tvCache, layoutAutoUpdate, layoutCheckUpdate, layoutAbout,
          layoutLogout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, in the form package:id/name, of the view not
    // found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
