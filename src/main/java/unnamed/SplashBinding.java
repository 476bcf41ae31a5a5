/*
 * Binds the splash layout to typed fields. Both inflate overloads build the view tree and end in
 * bind, which looks up the four child views by id, casts the root to FrameLayout and keeps them in
 * final fields. Because the lookup happens at bind time, a layout that lacks any of these views
 * fails at once, not on first use.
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
import com.xunzhijishu.ciyuanmao.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class SplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout adLayout;

  @NonNull
  public final ImageView bigImageView;

  @NonNull
  public final LinearLayout skipLayout;

  @NonNull
  public final TextView countdownText;

  private SplashBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout adLayout,
      @NonNull ImageView bigImageView, @NonNull LinearLayout skipLayout,
      @NonNull TextView countdownText) {
    this.rootView = rootView;
    this.adLayout = adLayout;
    this.bigImageView = bigImageView;
    this.skipLayout = skipLayout;
    this.countdownText = countdownText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false, so the parent only lends layout params. Attaching is
    // done below with addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is left with break at the first view not found. id still holds that
    // view's id, which the message below names. Views are checked in field order, so only the
    // first missing one is reported.
    missingId: {
      id = R.id.ad_layout;
      FrameLayout adLayout = ViewBindings.findChildViewById(rootView, id);
      if (adLayout == null) {
        break missingId;
      }

      id = R.id.big_image_view;
      ImageView bigImageView = ViewBindings.findChildViewById(rootView, id);
      if (bigImageView == null) {
        break missingId;
      }

      id = R.id.skip_layout;
      LinearLayout skipLayout = ViewBindings.findChildViewById(rootView, id);
      if (skipLayout == null) {
        break missingId;
      }

      id = R.id.countdown_text;
      TextView countdownText = ViewBindings.findChildViewById(rootView, id);
      if (countdownText == null) {
        break missingId;
      }

      // The root itself is cast, so bind must be given a view whose class is FrameLayout or a
      // subclass; any other root throws ClassCastException.
      return new SplashBinding((FrameLayout) rootView, adLayout, bigImageView, skipLayout,
          countdownText);
    }
    // getResourceName gives the full package:type/name form of the id, which makes the message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
