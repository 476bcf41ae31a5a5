/*
 * Holds the views of the item_discovery_banner_card layout: a FrameLayout root with a Banner under
 * id b and a BannerIndicator under id c. Both inflate paths inflate without attaching, add the
 * root to parent themselves when asked, and return bind of that root. bind needs both children and
 * throws on the first one it cannot find.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garnenix.us.maga.ui.widget.BannerIndicator;
import com.xunzhijishu.ciyuanmao.R;
import com.youth.banner.Banner;

public final class DiscoveryBannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Banner b;

  @NonNull
  public final BannerIndicator c;

  private DiscoveryBannerBinding(@NonNull FrameLayout rootView, @NonNull Banner b, @NonNull BannerIndicator c) {
    this.rootView = rootView;
    this.b = b;
    this.c = c;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscoveryBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscoveryBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with false and then calling addView attaches the view just once. The addView call
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_discovery_banner_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscoveryBannerBinding bind(@NonNull View rootView) {
    int id;
    // The ids are looked up in the order b, then c. A break leaves id at the missing one, so the
    // exception names the first missing view.
    missingId: {
      id = R.id.b;
      Banner b = ViewBindings.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }

      id = R.id.c;
      BannerIndicator c = ViewBindings.findChildViewById(rootView, id);
      if (c == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; any other root type throws ClassCastException here.
      return new DiscoveryBannerBinding((FrameLayout) rootView, b, c);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
