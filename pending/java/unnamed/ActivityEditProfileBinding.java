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
   * Same object as rootFrame; the root is both the binding's root and one of its bound views.
   */
  public final FrameLayout rootView;

  public final LinearLayout editContainer;

  public final ImageView editProfileAvatar;

  public final View editProfileAvatarBg;

  public final ImageView editProfileAvatarIcon;

  public final FrameLayout editProfileAvatarLayout;

  public final TextView editProfileBirthday;

  public final LinearLayout editProfileBirthdayLayout;

  public final TextView editProfileCarLicense;

  public final LinearLayout editProfileCarLicenseLayout;

  public final TextView editProfileCareer;

  public final LinearLayout editProfileCareerLayout;

  public final EditSignView editProfileEditView;

  public final TextView editProfileGender;

  public final LinearLayout editProfileGenderLayout;

  public final TextView editProfileName;

  public final LinearLayout editProfileNameLayout;

  public final FrameLayout rootFrame;

  public final TextView editProfileSign;

  public final LinearLayout editProfileSignLayout;

  public final TextView skipText;

  public final ImageView toolbarIconLeft;

  public final TextView toolbarTitleMiddle;

  /**
   * Stores the given views as they are, with no null or type checks; bind is what guarantees every
   * view exists.
   */
  public ActivityEditProfileBinding(FrameLayout rootView,
      LinearLayout editContainer, ImageView editProfileAvatar,
      View editProfileAvatarBg, ImageView editProfileAvatarIcon,
      FrameLayout editProfileAvatarLayout, TextView editProfileBirthday,
      LinearLayout editProfileBirthdayLayout, TextView editProfileCarLicense,
      LinearLayout editProfileCarLicenseLayout, TextView editProfileCareer,
      LinearLayout editProfileCareerLayout, EditSignView editProfileEditView,
      TextView editProfileGender, LinearLayout editProfileGenderLayout,
      TextView editProfileName, LinearLayout editProfileNameLayout,
      FrameLayout rootFrame, TextView editProfileSign,
      LinearLayout editProfileSignLayout, TextView skipText,
      ImageView toolbarIconLeft, TextView toolbarTitleMiddle) {
    this.rootView = rootView;
    this.editContainer = editContainer;
    this.editProfileAvatar = editProfileAvatar;
    this.editProfileAvatarBg = editProfileAvatarBg;
    this.editProfileAvatarIcon = editProfileAvatarIcon;
    this.editProfileAvatarLayout = editProfileAvatarLayout;
    this.editProfileBirthday = editProfileBirthday;
    this.editProfileBirthdayLayout = editProfileBirthdayLayout;
    this.editProfileCarLicense = editProfileCarLicense;
    this.editProfileCarLicenseLayout = editProfileCarLicenseLayout;
    this.editProfileCareer = editProfileCareer;
    this.editProfileCareerLayout = editProfileCareerLayout;
    this.editProfileEditView = editProfileEditView;
    this.editProfileGender = editProfileGender;
    this.editProfileGenderLayout = editProfileGenderLayout;
    this.editProfileName = editProfileName;
    this.editProfileNameLayout = editProfileNameLayout;
    this.rootFrame = rootFrame;
    this.editProfileSign = editProfileSign;
    this.editProfileSignLayout = editProfileSignLayout;
    this.skipText = skipText;
    this.toolbarIconLeft = toolbarIconLeft;
    this.toolbarTitleMiddle = toolbarTitleMiddle;
  }

  /**
   * Returns the root of the inflated layout, which is what callers add to a window or parent.
   */
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityEditProfileBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent and leaves the view detached, so layout params from a parent are not
    // applied.
    return inflate(inflater, null, false);
  }

  public static ActivityEditProfileBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view afterwards when asked. A null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.edit_activity_edit_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityEditProfileBinding bind(View rootView) {
    // Holds the id looked up last, so after a failed lookup the error below names exactly the view
    // that was missing.
    int id;
    // Any failed lookup breaks out of this block to the error path. Only a run in which every view
    // is found reaches the return inside it.
    missingId: {
      id = R.id.edit_container;
      // A null result means the id is absent from this tree. A view of another type fails the cast
      // with ClassCastException instead.
      LinearLayout editContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (editContainer == null) {
        break missingId;
      }

      id = R.id.edit_profile_avatar;
      ImageView editProfileAvatar = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (editProfileAvatar == null) {
        break missingId;
      }

      id = R.id.edit_profile_avatar_bg;
      View editProfileAvatarBg = ViewBindings.findChildViewById(rootView, id);
      if (editProfileAvatarBg == null) {
        break missingId;
      }

      id = R.id.edit_profile_avatar_icon;
      ImageView editProfileAvatarIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (editProfileAvatarIcon == null) {
        break missingId;
      }

      id = R.id.edit_profile_avatar_layout;
      FrameLayout editProfileAvatarLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (editProfileAvatarLayout == null) {
        break missingId;
      }

      id = R.id.edit_profile_birthday;
      TextView editProfileBirthday = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (editProfileBirthday == null) {
        break missingId;
      }

      id = R.id.edit_profile_birthday_layout;
      LinearLayout editProfileBirthdayLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (editProfileBirthdayLayout == null) {
        break missingId;
      }

      id = R.id.edit_profile_car_license;
      TextView editProfileCarLicense = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (editProfileCarLicense == null) {
        break missingId;
      }

      id = R.id.edit_profile_car_license_layout;
      LinearLayout editProfileCarLicenseLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (editProfileCarLicenseLayout == null) {
        break missingId;
      }

      id = R.id.edit_profile_career;
      TextView editProfileCareer = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (editProfileCareer == null) {
        break missingId;
      }

      id = R.id.edit_profile_career_layout;
      LinearLayout editProfileCareerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (editProfileCareerLayout == null) {
        break missingId;
      }

      id = R.id.edit_profile_edit_view;
      EditSignView editProfileEditView = (EditSignView) ViewBindings.findChildViewById(rootView, id);
      if (editProfileEditView == null) {
        break missingId;
      }

      id = R.id.edit_profile_gender;
      TextView editProfileGender = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (editProfileGender == null) {
        break missingId;
      }

      id = R.id.edit_profile_gender_layout;
      LinearLayout editProfileGenderLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (editProfileGenderLayout == null) {
        break missingId;
      }

      id = R.id.edit_profile_name;
      TextView editProfileName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (editProfileName == null) {
        break missingId;
      }

      id = R.id.edit_profile_name_layout;
      LinearLayout editProfileNameLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (editProfileNameLayout == null) {
        break missingId;
      }

      // Not looked up: the root itself is the frame. A root that is not a FrameLayout throws
      // ClassCastException here.
      FrameLayout rootFrame = (FrameLayout) rootView;

      id = R.id.edit_profile_sign;
      TextView editProfileSign = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (editProfileSign == null) {
        break missingId;
      }

      id = R.id.edit_profile_sign_layout;
      LinearLayout editProfileSignLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (editProfileSignLayout == null) {
        break missingId;
      }

      id = R.id.skip_text;
      TextView skipText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (skipText == null) {
        break missingId;
      }

      id = R.id.toolbar_icon_left;
      ImageView toolbarIconLeft = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (toolbarIconLeft == null) {
        break missingId;
      }

      id = R.id.toolbar_title_middle;
      TextView toolbarTitleMiddle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitleMiddle == null) {
        break missingId;
      }

      // Arguments must follow the constructor's order exactly; several share a type, so a swap
      // still compiles.
      return new ActivityEditProfileBinding((FrameLayout) rootView, editContainer, editProfileAvatar,
          editProfileAvatarBg, editProfileAvatarIcon, editProfileAvatarLayout, editProfileBirthday,
          editProfileBirthdayLayout, editProfileCarLicense, editProfileCarLicenseLayout,
          editProfileCareer, editProfileCareerLayout, editProfileEditView, editProfileGender,
          editProfileGenderLayout, editProfileName, editProfileNameLayout, rootFrame,
          editProfileSign, editProfileSignLayout, skipText, toolbarIconLeft, toolbarTitleMiddle);
    }
    // The resource name gives the full package, type and entry of the missing id in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
