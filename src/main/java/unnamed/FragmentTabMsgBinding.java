/*
 * Binds the message tab layout to typed fields under a LinearLayout root: a tab indicator, a
 * pager, and an alert banner with an open text and a close icon. Both inflate overloads end in
 * bind, which looks up all five children in order. It returns the binding only when every one is
 * found and otherwise throws with the first missing view's resource name.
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
import androidx.viewpager2.widget.ViewPager2;
import com.garnenix.us.maga.ui.widget.indicator.MagicIndicator;
import com.xunzhijishu.ciyuanmao.R;

public final class FragmentTabMsgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MagicIndicator magicIndicator;

  /**
   * The banner and its two controls are separate fields, all looked up from the root rather than
   * from the banner, so the controls are found wherever they sit in the tree.
   */
  @NonNull
  public final LinearLayout alertBanner;

  @NonNull
  public final TextView alertOpen;

  @NonNull
  public final ImageView alertClose;

  @NonNull
  public final ViewPager2 pager;

  private FragmentTabMsgBinding(@NonNull LinearLayout rootView, @NonNull MagicIndicator magicIndicator, @NonNull LinearLayout alertBanner, @NonNull TextView alertOpen, @NonNull ImageView alertClose, @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.magicIndicator = magicIndicator;
    this.alertBanner = alertBanner;
    this.alertOpen = alertOpen;
    this.alertClose = alertClose;
    this.pager = pager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabMsgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is inflated detached and added to parent only when attachToParent is true, which
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_tab_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabMsgBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks to the throw with id still naming that view; e.g. a layout lacking
    // only alert_close fails on the fourth lookup and reports alert_close.
    missingId: {
      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.alert_banner;
      LinearLayout alertBanner = ViewBindings.findChildViewById(rootView, id);
      if (alertBanner == null) {
        break missingId;
      }

      id = R.id.alert_open;
      TextView alertOpen = ViewBindings.findChildViewById(rootView, id);
      if (alertOpen == null) {
        break missingId;
      }

      id = R.id.alert_close;
      ImageView alertClose = ViewBindings.findChildViewById(rootView, id);
      if (alertClose == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after all lookups
      // have passed.
      return new FragmentTabMsgBinding((LinearLayout) rootView, magicIndicator, alertBanner, alertOpen, alertClose, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
