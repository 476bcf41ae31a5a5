/*
 * Holds typed references to the views of the activity_main layout, so callers skip repeated ID
 * lookups. Both inflate overloads build the view tree and pass its root to bind. bind finds every
 * required child by ID and hands them all to the private constructor; it can also be called
 * directly on a tree inflated elsewhere. All references are final and set once, so the binding is
 * not refreshed if views are later swapped. Any missing child makes bind throw instead of
 * returning a partial binding.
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
import com.xunzhijishu.ciyuanmao.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is the same object as rootView. bind casts the root itself instead of searching below it,
   * so the layout's root must be a FrameLayout.
   */
  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final FrameLayout tabHome;

  @NonNull
  public final View defaultTab;

  @NonNull
  public final FrameLayout tabTopic;

  @NonNull
  public final ImageView crumbIcon;

  @NonNull
  public final View crumbDot;

  @NonNull
  public final FrameLayout tabPost;

  @NonNull
  public final FrameLayout tabMessage;

  @NonNull
  public final TextView messageUnreadCount;

  @NonNull
  public final View messageDot;

  @NonNull
  public final FrameLayout tabProfile;

  @NonNull
  public final ImageView meTabIcon;

  @NonNull
  public final ImageView meTabLoginIcon;

  /**
   * The constructor is private, so instances come only from bind, after every argument has passed
   * its null check.
   */
  private ActivityMainBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout contentContainer, @NonNull ViewPager2 viewPager, @NonNull LinearLayout bottomBar, @NonNull FrameLayout tabHome, @NonNull View defaultTab, @NonNull FrameLayout tabTopic, @NonNull ImageView crumbIcon, @NonNull View crumbDot, @NonNull FrameLayout tabPost, @NonNull FrameLayout tabMessage, @NonNull TextView messageUnreadCount, @NonNull View messageDot, @NonNull FrameLayout tabProfile, @NonNull ImageView meTabIcon, @NonNull ImageView meTabLoginIcon) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.viewPager = viewPager;
    this.bottomBar = bottomBar;
    this.tabHome = tabHome;
    this.defaultTab = defaultTab;
    this.tabTopic = tabTopic;
    this.crumbIcon = crumbIcon;
    this.crumbDot = crumbDot;
    this.tabPost = tabPost;
    this.tabMessage = tabMessage;
    this.messageUnreadCount = messageUnreadCount;
    this.messageDot = messageDot;
    this.tabProfile = tabProfile;
    this.meTabIcon = meTabIcon;
    this.meTabLoginIcon = meTabLoginIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the root given to bind, which for the inflate overloads is the freshly inflated
    // layout root.
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // layout_ attributes take effect only once it is added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params here, because inflate is told not to attach.
    // Attaching through inflate would make it return the parent, whereas bind needs the layout's
    // own root.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Holds the ID of the last lookup, so after a break it names the first view that was not
    // found.
    int id;
    // Each null check breaks out of this labeled block to the error path below; only the return at
    // its end leaves normally.
    missingId: {
      // If the root is not a FrameLayout, this cast throws ClassCastException before any child
      // lookup runs.
      FrameLayout contentContainer = (FrameLayout) rootView;

      id = R.id.view_pager;
      // findChildViewById searches the views beneath rootView and yields null when none has this
      // ID. Lookups run in this fixed order, so if both view_pager and bottom_bar are absent, only
      // view_pager is reported.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.tab_home;
      FrameLayout tabHome = ViewBindings.findChildViewById(rootView, id);
      if (tabHome == null) {
        break missingId;
      }

      id = R.id.default_tab;
      View defaultTab = ViewBindings.findChildViewById(rootView, id);
      if (defaultTab == null) {
        break missingId;
      }

      id = R.id.tab_topic;
      FrameLayout tabTopic = ViewBindings.findChildViewById(rootView, id);
      if (tabTopic == null) {
        break missingId;
      }

      id = R.id.crumb_icon;
      ImageView crumbIcon = ViewBindings.findChildViewById(rootView, id);
      if (crumbIcon == null) {
        break missingId;
      }

      id = R.id.crumb_dot;
      View crumbDot = ViewBindings.findChildViewById(rootView, id);
      if (crumbDot == null) {
        break missingId;
      }

      id = R.id.tab_post;
      FrameLayout tabPost = ViewBindings.findChildViewById(rootView, id);
      if (tabPost == null) {
        break missingId;
      }

      id = R.id.tab_message;
      FrameLayout tabMessage = ViewBindings.findChildViewById(rootView, id);
      if (tabMessage == null) {
        break missingId;
      }

      id = R.id.message_unread_count;
      TextView messageUnreadCount = ViewBindings.findChildViewById(rootView, id);
      if (messageUnreadCount == null) {
        break missingId;
      }

      id = R.id.message_dot;
      View messageDot = ViewBindings.findChildViewById(rootView, id);
      if (messageDot == null) {
        break missingId;
      }

      id = R.id.tab_profile;
      FrameLayout tabProfile = ViewBindings.findChildViewById(rootView, id);
      if (tabProfile == null) {
        break missingId;
      }

      id = R.id.me_tab_icon;
      ImageView meTabIcon = ViewBindings.findChildViewById(rootView, id);
      if (meTabIcon == null) {
        break missingId;
      }

      id = R.id.me_tab_login_icon;
      ImageView meTabLoginIcon = ViewBindings.findChildViewById(rootView, id);
      if (meTabLoginIcon == null) {
        break missingId;
      }

      // rootView is passed twice, once as the binding root and once as contentContainer, so both
      // fields hold one view.
      return new ActivityMainBinding((FrameLayout) rootView, contentContainer, viewPager, bottomBar, tabHome, defaultTab, tabTopic, crumbIcon, crumbDot, tabPost, tabMessage, messageUnreadCount, messageDot, tabProfile, meTabIcon, meTabLoginIcon);
    }
    // Turns the numeric ID into its resource name, so the message ends in something like
    // id/tab_post rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws so that a binding never carries a null field, which lets callers use every public
    // field without checking it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
