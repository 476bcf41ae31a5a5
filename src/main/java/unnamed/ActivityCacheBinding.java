/*
 * Binds the activity_cache layout, whose root is a ScrollView, to fourteen typed views. These are
 * a title text with its ImageView, then six text rows, each paired with an ImageView named check
 * plus the row name. The rows cover detail and feed, each in native, banner and both variants.
 * inflate builds the tree, and bind finds every view by id in field order, throwing on the first
 * one missing. Nothing is stored beyond the final references.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.xunzhijishu.ciyuanmao.R;

public final class ActivityCacheBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView titleMain;

  /**
   * Paired with titleMain; each TextView field is followed by the ImageView that shares its name
   * with a check prefix.
   */
  @NonNull
  public final ImageView titleCheck;

  @NonNull
  public final TextView detailNative;

  @NonNull
  public final ImageView checkDetailNative;

  @NonNull
  public final TextView detailBanner;

  @NonNull
  public final ImageView checkDetailBanner;

  @NonNull
  public final TextView detailBoth;

  @NonNull
  public final ImageView checkDetailBoth;

  @NonNull
  public final TextView feedNative;

  @NonNull
  public final ImageView checkFeedNative;

  @NonNull
  public final TextView feedBanner;

  @NonNull
  public final ImageView checkFeedBanner;

  @NonNull
  public final TextView feedBoth;

  @NonNull
  public final ImageView checkFeedBoth;

  /**
   * Arguments follow the field order exactly; many share a type, so swapping two of the same type
   * would still compile and bind the wrong view.
   */
  private ActivityCacheBinding(@NonNull ScrollView rootView, @NonNull TextView titleMain, @NonNull ImageView titleCheck, @NonNull TextView detailNative, @NonNull ImageView checkDetailNative, @NonNull TextView detailBanner, @NonNull ImageView checkDetailBanner, @NonNull TextView detailBoth, @NonNull ImageView checkDetailBoth, @NonNull TextView feedNative, @NonNull ImageView checkFeedNative, @NonNull TextView feedBanner, @NonNull ImageView checkFeedBanner, @NonNull TextView feedBoth, @NonNull ImageView checkFeedBoth) {
    this.rootView = rootView;
    this.titleMain = titleMain;
    this.titleCheck = titleCheck;
    this.detailNative = detailNative;
    this.checkDetailNative = checkDetailNative;
    this.detailBanner = detailBanner;
    this.checkDetailBanner = checkDetailBanner;
    this.detailBoth = detailBoth;
    this.checkDetailBoth = checkDetailBoth;
    this.feedNative = feedNative;
    this.checkFeedNative = checkFeedNative;
    this.feedBanner = feedBanner;
    this.checkFeedBanner = checkFeedBanner;
    this.feedBoth = feedBoth;
    this.checkFeedBoth = checkFeedBoth;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCacheBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the ScrollView detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCacheBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true the root is added by hand, so
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_cache, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCacheBinding bind(@NonNull View rootView) {
    // Updated before each of the fourteen lookups; after a break it names the failing view.
    int id;
    missingId: {
      id = R.id.title_main;
      // The lookup is generic and cast to the declared type, so a view of the wrong class at
      // title_main throws ClassCastException rather than breaking out.
      TextView titleMain = ViewBindings.findChildViewById(rootView, id);
      if (titleMain == null) {
        break missingId;
      }

      id = R.id.title_check;
      ImageView titleCheck = ViewBindings.findChildViewById(rootView, id);
      if (titleCheck == null) {
        break missingId;
      }

      id = R.id.detail_native;
      TextView detailNative = ViewBindings.findChildViewById(rootView, id);
      if (detailNative == null) {
        break missingId;
      }

      id = R.id.check_detail_native;
      ImageView checkDetailNative = ViewBindings.findChildViewById(rootView, id);
      if (checkDetailNative == null) {
        break missingId;
      }

      id = R.id.detail_banner;
      TextView detailBanner = ViewBindings.findChildViewById(rootView, id);
      if (detailBanner == null) {
        break missingId;
      }

      id = R.id.check_detail_banner;
      ImageView checkDetailBanner = ViewBindings.findChildViewById(rootView, id);
      if (checkDetailBanner == null) {
        break missingId;
      }

      id = R.id.detail_both;
      TextView detailBoth = ViewBindings.findChildViewById(rootView, id);
      if (detailBoth == null) {
        break missingId;
      }

      id = R.id.check_detail_both;
      ImageView checkDetailBoth = ViewBindings.findChildViewById(rootView, id);
      if (checkDetailBoth == null) {
        break missingId;
      }

      // The feed group repeats the detail group's native, banner, both pattern with its own ids.
      id = R.id.feed_native;
      TextView feedNative = ViewBindings.findChildViewById(rootView, id);
      if (feedNative == null) {
        break missingId;
      }

      id = R.id.check_feed_native;
      ImageView checkFeedNative = ViewBindings.findChildViewById(rootView, id);
      if (checkFeedNative == null) {
        break missingId;
      }

      id = R.id.feed_banner;
      TextView feedBanner = ViewBindings.findChildViewById(rootView, id);
      if (feedBanner == null) {
        break missingId;
      }

      id = R.id.check_feed_banner;
      ImageView checkFeedBanner = ViewBindings.findChildViewById(rootView, id);
      if (checkFeedBanner == null) {
        break missingId;
      }

      id = R.id.feed_both;
      TextView feedBoth = ViewBindings.findChildViewById(rootView, id);
      if (feedBoth == null) {
        break missingId;
      }

      id = R.id.check_feed_both;
      ImageView checkFeedBoth = ViewBindings.findChildViewById(rootView, id);
      if (checkFeedBoth == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; the root must be a ScrollView for this
      // cast.
      return new ActivityCacheBinding((ScrollView) rootView, titleMain, titleCheck, detailNative, checkDetailNative, detailBanner, checkDetailBanner, detailBoth, checkDetailBoth, feedNative, checkFeedNative, feedBanner, checkFeedBanner, feedBoth, checkFeedBoth);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives package:id/entry, so a missing check_feed_both would be reported with
    // the entry name check_feed_both.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
