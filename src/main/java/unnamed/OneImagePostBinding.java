/*
 * Binds the one-image post view holder layout: inflate builds it, and bind finds eleven views by
 * id under a LinearLayout root and keeps them as public fields. All eleven are required; bind
 * checks them in field order and throws on the first one missing, naming its resource.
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
import com.garnenix.us.maga.ui.maga.feed.view.GoldReviewView;
import com.garnenix.us.maga.ui.maga.feed.view.PostAuditView;
import com.garnenix.us.maga.ui.maga.feed.view.PostContentTextView;
import com.garnenix.us.maga.ui.maga.feed.view.PostMemberView;
import com.garnenix.us.maga.ui.maga.feed.view.PostOperateActivityView;
import com.garnenix.us.maga.ui.maga.feed.view.PostOperateView;
import com.garnenix.us.maga.ui.maga.feed.view.PostPollView;
import com.xunzhijishu.ciyuanmao.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class OneImagePostBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The view with id expand_layout, which bind requires to be a PostMemberView.
   */
  @NonNull
  public final PostMemberView expandLayout;

  @NonNull
  public final TextView titleText;

  /**
   * Found by content_text and typed PostContentTextView rather than a plain TextView.
   */
  @NonNull
  public final PostContentTextView contentText;

  /**
   * Parent frame found by single_image_container; singleImage and imageTypeIcon are found
   * separately by their own ids.
   */
  @NonNull
  public final FrameLayout singleImageContainer;

  @NonNull
  public final ImageView singleImage;

  @NonNull
  public final ImageView imageTypeIcon;

  /**
   * The view with id footer_view, which bind requires to be a PostPollView.
   */
  @NonNull
  public final PostPollView footerView;

  /**
   * Found by post_activity_view as a PostOperateActivityView.
   */
  @NonNull
  public final PostOperateActivityView postActivityView;

  @NonNull
  public final PostAuditView auditView;

  @NonNull
  public final GoldReviewView goldReviewView;

  /**
   * The view with id action_bar, typed PostOperateView.
   */
  @NonNull
  public final PostOperateView actionBar;

  /**
   * Private, so bind is the only way to build one, and every field is set to a view it found.
   */
  private OneImagePostBinding(@NonNull LinearLayout rootView,
      @NonNull PostMemberView expandLayout, @NonNull TextView titleText,
      @NonNull PostContentTextView contentText, @NonNull FrameLayout singleImageContainer,
      @NonNull ImageView singleImage, @NonNull ImageView imageTypeIcon,
      @NonNull PostPollView footerView, @NonNull PostOperateActivityView postActivityView,
      @NonNull PostAuditView auditView, @NonNull GoldReviewView goldReviewView,
      @NonNull PostOperateView actionBar) {
    this.rootView = rootView;
    this.expandLayout = expandLayout;
    this.titleText = titleText;
    this.contentText = contentText;
    this.singleImageContainer = singleImageContainer;
    this.singleImage = singleImage;
    this.imageTypeIcon = imageTypeIcon;
    this.footerView = footerView;
    this.postActivityView = postActivityView;
    this.auditView = auditView;
    this.goldReviewView = goldReviewView;
    this.actionBar = actionBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OneImagePostBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OneImagePostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so parent only gives layout params; with attachToParent true, the
    // parent must not be null.
    View root = inflater.inflate(R.layout.view_holder_post_one_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OneImagePostBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id is set before its lookup, so a break leaves the failing one; if title_text and
      // action_bar were both missing, the message names title_text.
      id = R.id.expand_layout;
      // A view found under this id with another type fails the cast into this variable instead of
      // breaking out.
      PostMemberView expandLayout = ViewBindings.findChildViewById(rootView, id);
      if (expandLayout == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.content_text;
      PostContentTextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.single_image_container;
      FrameLayout singleImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (singleImageContainer == null) {
        break missingId;
      }

      id = R.id.single_image;
      ImageView singleImage = ViewBindings.findChildViewById(rootView, id);
      if (singleImage == null) {
        break missingId;
      }

      id = R.id.image_type_icon;
      ImageView imageTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageTypeIcon == null) {
        break missingId;
      }

      id = R.id.footer_view;
      PostPollView footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      id = R.id.post_activity_view;
      PostOperateActivityView postActivityView = ViewBindings.findChildViewById(rootView, id);
      if (postActivityView == null) {
        break missingId;
      }

      id = R.id.audit_view;
      PostAuditView auditView = ViewBindings.findChildViewById(rootView, id);
      if (auditView == null) {
        break missingId;
      }

      id = R.id.gold_review_view;
      GoldReviewView goldReviewView = ViewBindings.findChildViewById(rootView, id);
      if (goldReviewView == null) {
        break missingId;
      }

      id = R.id.action_bar;
      PostOperateView actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with another root view fails here.
      return new OneImagePostBinding((LinearLayout) rootView, expandLayout, titleText,
          contentText, singleImageContainer, singleImage, imageTypeIcon, footerView,
          postActivityView, auditView, goldReviewView, actionBar);
    }
    // Reached only through a break; the id is turned back into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
