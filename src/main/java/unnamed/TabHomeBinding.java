/*
 * Binds the home tab layout to typed fields. Both inflate overloads build the tree from
 * fragment_tab_home and end in bind, which finds all thirteen child views by id, casts each to its
 * field type and returns one binding holding them. The views are found only once, here, so the
 * screen reads these fields instead of searching the tree again. A layout that lacks any of the
 * views fails at bind with the missing id named, not later when the field is first used.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.garnenix.us.maga.ui.push.widget.HomePushGuideView;
import com.garnenix.us.maga.ui.setting.view.MuteSettingTipsView;
import com.garnenix.us.maga.ui.widget.HomeDragView;
import com.garnenix.us.maga.ui.widget.PagerScrollListenerView;
import com.garnenix.us.maga.ui.widget.indicator.MagicIndicator;
import com.garnenix.us.maga.ui.widget.login.LoginGuideView;
import com.xunzhijishu.ciyuanmao.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class TabHomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PagerScrollListenerView pagerScrollListenerView;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final HomeDragView refreshView;

  @NonNull
  public final LinearLayout titleBar;

  /**
   * A ViewStub holds its layout back until inflate or setVisibility is called on it. At that point
   * the stub is replaced in the tree by the inflated view, and this field keeps pointing at the
   * detached stub.
   */
  @NonNull
  public final ViewStub topEntryStub;

  @NonNull
  public final MagicIndicator indicator;

  @NonNull
  public final View tabPlaceholder;

  @NonNull
  public final View protectionOverlay;

  @NonNull
  public final ImageView protectionButton;

  @NonNull
  public final ImageView searchButton;

  @NonNull
  public final HomePushGuideView topBar;

  @NonNull
  public final MuteSettingTipsView playerSettingHint;

  @NonNull
  public final LoginGuideView loginGuideView;

  private TabHomeBinding(@NonNull FrameLayout rootView,
      @NonNull PagerScrollListenerView pagerScrollListenerView, @NonNull ViewPager2 viewPager,
      @NonNull HomeDragView refreshView, @NonNull LinearLayout titleBar,
      @NonNull ViewStub topEntryStub, @NonNull MagicIndicator indicator,
      @NonNull View tabPlaceholder, @NonNull View protectionOverlay,
      @NonNull ImageView protectionButton, @NonNull ImageView searchButton,
      @NonNull HomePushGuideView topBar, @NonNull MuteSettingTipsView playerSettingHint,
      @NonNull LoginGuideView loginGuideView) {
    this.rootView = rootView;
    this.pagerScrollListenerView = pagerScrollListenerView;
    this.viewPager = viewPager;
    this.refreshView = refreshView;
    this.titleBar = titleBar;
    this.topEntryStub = topEntryStub;
    this.indicator = indicator;
    this.tabPlaceholder = tabPlaceholder;
    this.protectionOverlay = protectionOverlay;
    this.protectionButton = protectionButton;
    this.searchButton = searchButton;
    this.topBar = topBar;
    this.playerSettingHint = playerSettingHint;
    this.loginGuideView = loginGuideView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the parent only lends layout params. The parent is attached
    // below with addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_tab_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabHomeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so when a view is missing the block is left with
    // break and id still names that view. Lookups run in field order, so only the first missing
    // view is reported, even when several are gone.
    missingId: {
      id = R.id.pager_scroll_listener_view;
      // findChildViewById searches only the children of rootView and their subtrees, never
      // rootView itself. A root that shares one of these ids is therefore not taken for the child.
      PagerScrollListenerView pagerScrollListenerView = ViewBindings.findChildViewById(rootView, id);
      if (pagerScrollListenerView == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.refresh_view;
      HomeDragView refreshView = ViewBindings.findChildViewById(rootView, id);
      if (refreshView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      LinearLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.top_entry_stub;
      // Found only while the stub is still in the tree. Binding the same root again after the stub
      // has been inflated cannot return it.
      ViewStub topEntryStub = ViewBindings.findChildViewById(rootView, id);
      if (topEntryStub == null) {
        break missingId;
      }

      id = R.id.indicator;
      MagicIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.tab_placeholder;
      View tabPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (tabPlaceholder == null) {
        break missingId;
      }

      id = R.id.protection_overlay;
      View protectionOverlay = ViewBindings.findChildViewById(rootView, id);
      if (protectionOverlay == null) {
        break missingId;
      }

      id = R.id.protection_button;
      ImageView protectionButton = ViewBindings.findChildViewById(rootView, id);
      if (protectionButton == null) {
        break missingId;
      }

      id = R.id.search_button;
      ImageView searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.top_bar;
      HomePushGuideView topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.player_setting_hint;
      MuteSettingTipsView playerSettingHint = ViewBindings.findChildViewById(rootView, id);
      if (playerSettingHint == null) {
        break missingId;
      }

      id = R.id.login_guide_view;
      LoginGuideView loginGuideView = ViewBindings.findChildViewById(rootView, id);
      if (loginGuideView == null) {
        break missingId;
      }

      // The root itself is cast, so bind must get a view whose class is FrameLayout or a subclass;
      // any other root throws ClassCastException.
      return new TabHomeBinding((FrameLayout) rootView, pagerScrollListenerView, viewPager,
          refreshView, titleBar, topEntryStub, indicator, tabPlaceholder, protectionOverlay,
          protectionButton, searchButton, topBar, playerSettingHint, loginGuideView);
    }
    // getResourceName gives the id's full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
