/*
 * Holds typed references to the views of layout edit_activity_edit_profile so callers avoid
 * repeated lookups. inflate creates that layout and hands the root to bind, which finds every
 * required child by id, casts each to its declared type and builds the binding. A missing child
 * makes bind throw a NullPointerException naming the first absent id, and the root itself must be
 * a FrameLayout. The instance only stores the references it receives.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnenix.us.maga.ui.member.edit.EditSignView;
import com.xunzhijishu.ciyuanmao.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding to replace `findViewById`.
 */
public final class ActivityEditProfileBinding implements ViewBinding {
  /**
   * The same view getRoot returns; bind fills it by casting the inflated root to FrameLayout.
   */
  public final FrameLayout rootView;
  public final FrameLayout titleBar;
  public final ImageView backButton;
  public final TextView titleText;
  public final TextView confirmButton;
  public final FrameLayout l2Avatar;
  public final ImageView editProfileAvatar;
  public final LinearLayout submitButton;
  public final TextView tvNickname;
  public final LinearLayout l6Introduction;
  public final TextView metaSign;
  public final LinearLayout l10Gender;
  public final TextView metaGender;
  public final LinearLayout l12Birthday;
  public final TextView metaBirthday;
  /**
   * The declared EditSignView type must match the class the layout uses for input_dialog, because
   * bind casts the found view without checking.
   */
  public final EditSignView inputDialog;

  /**
   * Stores each reference as given with no lookup or null check; the non-null checks happen in
   * bind.
   */
  public ActivityEditProfileBinding(FrameLayout rootView,
      FrameLayout titleBar,
      ImageView backButton,
      TextView titleText,
      TextView confirmButton,
      FrameLayout l2Avatar,
      ImageView editProfileAvatar,
      LinearLayout submitButton,
      TextView tvNickname,
      LinearLayout l6Introduction,
      TextView metaSign,
      LinearLayout l10Gender,
      TextView metaGender,
      LinearLayout l12Birthday,
      TextView metaBirthday,
      EditSignView inputDialog) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.backButton = backButton;
    this.titleText = titleText;
    this.confirmButton = confirmButton;
    this.l2Avatar = l2Avatar;
    this.editProfileAvatar = editProfileAvatar;
    this.submitButton = submitButton;
    this.tvNickname = tvNickname;
    this.l6Introduction = l6Introduction;
    this.metaSign = metaSign;
    this.l10Gender = l10Gender;
    this.metaGender = metaGender;
    this.l12Birthday = l12Birthday;
    this.metaBirthday = metaBirthday;
    this.inputDialog = inputDialog;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityEditProfileBinding inflate(LayoutInflater inflater) {
    // With a null parent nothing is attached, and the inflater has no container from which to
    // build the root's layout params.
    return inflate(inflater, null, false);
  }

  public static ActivityEditProfileBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is passed false here; attaching happens below through addView, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.edit_activity_edit_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityEditProfileBinding bind(View rootView) {
    int id;
    // Each id is assigned before its lookup so that a break leaves the failing id in place for the
    // error message; lookups run in the order written and the first missing view is the one
    // reported.
    missingId: {
      id = R.id.title_bar;
      // findChildViewById returns null when no view with this id is found, which triggers the
      // break.
      FrameLayout titleBar = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageView backButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      TextView confirmButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.l2_avatar;
      FrameLayout l2Avatar = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (l2Avatar == null) {
        break missingId;
      }

      id = R.id.edit_profile_avatar;
      ImageView editProfileAvatar = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (editProfileAvatar == null) {
        break missingId;
      }

      id = R.id.submit_button;
      LinearLayout submitButton = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.l6_introduction;
      LinearLayout l6Introduction = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (l6Introduction == null) {
        break missingId;
      }

      id = R.id.meta_sign;
      TextView metaSign = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (metaSign == null) {
        break missingId;
      }

      id = R.id.l10_gender;
      LinearLayout l10Gender = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (l10Gender == null) {
        break missingId;
      }

      id = R.id.meta_gender;
      TextView metaGender = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (metaGender == null) {
        break missingId;
      }

      id = R.id.l12_birthday;
      LinearLayout l12Birthday = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (l12Birthday == null) {
        break missingId;
      }

      id = R.id.meta_birthday;
      TextView metaBirthday = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (metaBirthday == null) {
        break missingId;
      }

      id = R.id.input_dialog;
      EditSignView inputDialog = (EditSignView) ViewBindings.findChildViewById(rootView, id);
      if (inputDialog == null) {
        break missingId;
      }

      // Reached only when all fifteen child lookups succeeded; the cast throws ClassCastException
      // if the root is not a FrameLayout.
      return new ActivityEditProfileBinding((FrameLayout) rootView, titleBar, backButton, titleText, confirmButton, l2Avatar, editProfileAvatar, submitButton, tvNickname, l6Introduction, metaSign, l10Gender, metaGender, l12Birthday, metaBirthday, inputDialog);
    }
    // getResourceName turns the id left by the break into its full package:type/entry name, e.g.
    // one ending in id/title_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
