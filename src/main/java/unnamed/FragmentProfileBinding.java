/*
 * Binds the fragment_profile screen. Its root SmartRefreshLayout also serves as refreshLayout and
 * wraps an AppBarLayout header, cover and background images, a top bar with edit and setting
 * buttons and an update badge, the avatar and name row, description lines, follow and fan and like
 * counts, a follow button, two login buttons, a MagicIndicator tab strip and a ViewPager2 for tab
 * content. inflate builds the layout and bind resolves twenty-eight child ids one by one; the
 * first missing id stops binding and is reported by its resource name, so no partly filled binding
 * is ever returned. Every field is final and NonNull, so once a binding exists callers can reach
 * any of these views without null checks.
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
import androidx.viewpager2.widget.ViewPager2;
import com.garnenix.us.maga.ui.widget.FollowButtonTextView;
import com.garnenix.us.maga.ui.widget.awatar.AvatarView;
import com.garnenix.us.maga.ui.widget.indicator.MagicIndicator;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xunzhijishu.ciyuanmao.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class FragmentProfileBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;
  /**
   * The same object as rootView, set by the cast in bind rather than by an id lookup.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;
  @NonNull
  public final AppBarLayout headerContainer;
  @NonNull
  public final ImageView memberBackground;
  @NonNull
  public final ImageView memberCoverView;
  @NonNull
  public final LinearLayout memberTopBar;
  @NonNull
  public final TextView memberEditButton;
  @NonNull
  public final ImageView settingButton;
  /**
   * Declared as plain View, so whatever view type carries update_indicator is accepted.
   */
  @NonNull
  public final View updateIndicator;
  @NonNull
  public final TextView updateBadge;
  @NonNull
  public final LinearLayout memberHeaderBar;
  @NonNull
  public final AvatarView avatarView;
  @NonNull
  public final LinearLayout memberNameLayout;
  @NonNull
  public final TextView memberNewHeaderName;
  @NonNull
  public final TextView memberLevelView;
  @NonNull
  public final ImageView memberVerifyView;
  @NonNull
  public final ImageView memberBadgeView;
  /**
   * headerLoginButton and footerLoginButton are separate ids, and both must exist in the layout
   * whatever their visibility.
   */
  @NonNull
  public final TextView headerLoginButton;
  @NonNull
  public final TextView memberDescView;
  @NonNull
  public final TextView memberTipView;
  @NonNull
  public final TextView memberExtraView;
  @NonNull
  public final LinearLayout memberStatsLayout;
  @NonNull
  public final TextView memberFollowsText;
  @NonNull
  public final TextView memberFansText;
  @NonNull
  public final TextView memberLikesText;
  /**
   * memberFollowLayout and memberFollowButton are each looked up from the root by their own id,
   * not one through the other.
   */
  @NonNull
  public final FrameLayout memberFollowLayout;
  @NonNull
  public final FollowButtonTextView memberFollowButton;
  @NonNull
  public final TextView footerLoginButton;
  @NonNull
  public final MagicIndicator memberTabLayout;
  @NonNull
  public final ViewPager2 memberContentLayout;

  /**
   * Private, so only bind creates instances, and every instance has passed all twenty-eight
   * lookups.
   */
  private FragmentProfileBinding(@NonNull SmartRefreshLayout rootView, @NonNull SmartRefreshLayout refreshLayout, @NonNull AppBarLayout headerContainer, @NonNull ImageView memberBackground, @NonNull ImageView memberCoverView, @NonNull LinearLayout memberTopBar, @NonNull TextView memberEditButton, @NonNull ImageView settingButton, @NonNull View updateIndicator, @NonNull TextView updateBadge, @NonNull LinearLayout memberHeaderBar, @NonNull AvatarView avatarView, @NonNull LinearLayout memberNameLayout, @NonNull TextView memberNewHeaderName, @NonNull TextView memberLevelView, @NonNull ImageView memberVerifyView, @NonNull ImageView memberBadgeView, @NonNull TextView headerLoginButton, @NonNull TextView memberDescView, @NonNull TextView memberTipView, @NonNull TextView memberExtraView, @NonNull LinearLayout memberStatsLayout, @NonNull TextView memberFollowsText, @NonNull TextView memberFansText, @NonNull TextView memberLikesText, @NonNull FrameLayout memberFollowLayout, @NonNull FollowButtonTextView memberFollowButton, @NonNull TextView footerLoginButton, @NonNull MagicIndicator memberTabLayout, @NonNull ViewPager2 memberContentLayout) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.headerContainer = headerContainer;
    this.memberBackground = memberBackground;
    this.memberCoverView = memberCoverView;
    this.memberTopBar = memberTopBar;
    this.memberEditButton = memberEditButton;
    this.settingButton = settingButton;
    this.updateIndicator = updateIndicator;
    this.updateBadge = updateBadge;
    this.memberHeaderBar = memberHeaderBar;
    this.avatarView = avatarView;
    this.memberNameLayout = memberNameLayout;
    this.memberNewHeaderName = memberNewHeaderName;
    this.memberLevelView = memberLevelView;
    this.memberVerifyView = memberVerifyView;
    this.memberBadgeView = memberBadgeView;
    this.headerLoginButton = headerLoginButton;
    this.memberDescView = memberDescView;
    this.memberTipView = memberTipView;
    this.memberExtraView = memberExtraView;
    this.memberStatsLayout = memberStatsLayout;
    this.memberFollowsText = memberFollowsText;
    this.memberFansText = memberFansText;
    this.memberLikesText = memberLikesText;
    this.memberFollowLayout = memberFollowLayout;
    this.memberFollowButton = memberFollowButton;
    this.footerLoginButton = footerLoginButton;
    this.memberTabLayout = memberTabLayout;
    this.memberContentLayout = memberContentLayout;
  }

  /**
   * Returns the same SmartRefreshLayout that refreshLayout holds.
   */
  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the profile root that bind casts; with true, inflate
    // would return parent and that cast would fail.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup; e.g. if only member_likes_text were absent, the block
    // breaks after twenty-two successes with id still holding R.id.member_likes_text.
    missingId: {
      // Cast before any lookup, so a root that is not a SmartRefreshLayout throws
      // ClassCastException before any id is checked.
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

      id = R.id.header_container;
      AppBarLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.member_background;
      ImageView memberBackground = ViewBindings.findChildViewById(rootView, id);
      if (memberBackground == null) {
        break missingId;
      }

      id = R.id.member_cover_view;
      ImageView memberCoverView = ViewBindings.findChildViewById(rootView, id);
      if (memberCoverView == null) {
        break missingId;
      }

      id = R.id.member_top_bar;
      LinearLayout memberTopBar = ViewBindings.findChildViewById(rootView, id);
      if (memberTopBar == null) {
        break missingId;
      }

      id = R.id.member_edit_button;
      TextView memberEditButton = ViewBindings.findChildViewById(rootView, id);
      if (memberEditButton == null) {
        break missingId;
      }

      id = R.id.setting_button;
      ImageView settingButton = ViewBindings.findChildViewById(rootView, id);
      if (settingButton == null) {
        break missingId;
      }

      id = R.id.update_indicator;
      // Typed as View, so the lookup accepts any view under update_indicator.
      View updateIndicator = ViewBindings.findChildViewById(rootView, id);
      if (updateIndicator == null) {
        break missingId;
      }

      id = R.id.update_badge;
      TextView updateBadge = ViewBindings.findChildViewById(rootView, id);
      if (updateBadge == null) {
        break missingId;
      }

      id = R.id.member_header_bar;
      LinearLayout memberHeaderBar = ViewBindings.findChildViewById(rootView, id);
      if (memberHeaderBar == null) {
        break missingId;
      }

      id = R.id.avatar_view;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.member_name_layout;
      LinearLayout memberNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (memberNameLayout == null) {
        break missingId;
      }

      id = R.id.member_new_header_name;
      TextView memberNewHeaderName = ViewBindings.findChildViewById(rootView, id);
      if (memberNewHeaderName == null) {
        break missingId;
      }

      id = R.id.member_level_view;
      TextView memberLevelView = ViewBindings.findChildViewById(rootView, id);
      if (memberLevelView == null) {
        break missingId;
      }

      id = R.id.member_verify_view;
      ImageView memberVerifyView = ViewBindings.findChildViewById(rootView, id);
      if (memberVerifyView == null) {
        break missingId;
      }

      id = R.id.member_badge_view;
      ImageView memberBadgeView = ViewBindings.findChildViewById(rootView, id);
      if (memberBadgeView == null) {
        break missingId;
      }

      id = R.id.header_login_button;
      TextView headerLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (headerLoginButton == null) {
        break missingId;
      }

      id = R.id.member_desc_view;
      TextView memberDescView = ViewBindings.findChildViewById(rootView, id);
      if (memberDescView == null) {
        break missingId;
      }

      id = R.id.member_tip_view;
      TextView memberTipView = ViewBindings.findChildViewById(rootView, id);
      if (memberTipView == null) {
        break missingId;
      }

      id = R.id.member_extra_view;
      TextView memberExtraView = ViewBindings.findChildViewById(rootView, id);
      if (memberExtraView == null) {
        break missingId;
      }

      id = R.id.member_stats_layout;
      LinearLayout memberStatsLayout = ViewBindings.findChildViewById(rootView, id);
      if (memberStatsLayout == null) {
        break missingId;
      }

      id = R.id.member_follows_text;
      TextView memberFollowsText = ViewBindings.findChildViewById(rootView, id);
      if (memberFollowsText == null) {
        break missingId;
      }

      id = R.id.member_fans_text;
      TextView memberFansText = ViewBindings.findChildViewById(rootView, id);
      if (memberFansText == null) {
        break missingId;
      }

      id = R.id.member_likes_text;
      TextView memberLikesText = ViewBindings.findChildViewById(rootView, id);
      if (memberLikesText == null) {
        break missingId;
      }

      id = R.id.member_follow_layout;
      FrameLayout memberFollowLayout = ViewBindings.findChildViewById(rootView, id);
      if (memberFollowLayout == null) {
        break missingId;
      }

      id = R.id.member_follow_button;
      // The lookup is generic, so a view of another type under member_follow_button throws
      // ClassCastException at this assignment rather than the missing-id error.
      FollowButtonTextView memberFollowButton = ViewBindings.findChildViewById(rootView, id);
      if (memberFollowButton == null) {
        break missingId;
      }

      id = R.id.footer_login_button;
      TextView footerLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (footerLoginButton == null) {
        break missingId;
      }

      id = R.id.member_tab_layout;
      MagicIndicator memberTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (memberTabLayout == null) {
        break missingId;
      }

      // Checked last, so a missing member_content_layout is reported only when all other views are
      // present.
      id = R.id.member_content_layout;
      ViewPager2 memberContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (memberContentLayout == null) {
        break missingId;
      }

      // Argument order must match the constructor exactly; many are TextView or ImageView, so
      // swapping two of the same type would compile and silently bind the wrong view.
      return new FragmentProfileBinding((SmartRefreshLayout) rootView, refreshLayout, headerContainer, memberBackground, memberCoverView, memberTopBar, memberEditButton, settingButton, updateIndicator, updateBadge, memberHeaderBar, avatarView, memberNameLayout, memberNewHeaderName, memberLevelView, memberVerifyView, memberBadgeView, headerLoginButton, memberDescView, memberTipView, memberExtraView, memberStatsLayout, memberFollowsText, memberFansText, memberLikesText, memberFollowLayout, memberFollowButton, footerLoginButton, memberTabLayout, memberContentLayout);
    }
    // The leftover id becomes a name such as one ending in ":id/member_likes_text", so the message
    // points at the view to restore in fragment_profile.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
