/*
 * Binds the edit_profile layout to typed fields. The static inflate methods build the view tree,
 * and bind looks up all seventeen required child views in a fixed order. It either constructs a
 * binding with every field set or throws for the first view that is missing. The constructor is
 * private, so bind is the only way to get one.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.xunzhijishu.ciyuanmao.R;

public final class EditProfileBinding implements ViewBinding {
  /**
   * The root returned by getRoot: the LinearLayout that the layout file starts with.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView save;

  @NonNull
  public final TextView done;

  @NonNull
  public final ImageView editBgImage;

  @NonNull
  public final ImageView coverButton;

  @NonNull
  public final ImageView editProfileAvatar;

  @NonNull
  public final EditText nickEdit;

  @NonNull
  public final TextView nickCount;

  @NonNull
  public final EditText signEdit;

  @NonNull
  public final TextView signCount;

  @NonNull
  public final LinearLayout maleLayout;

  @NonNull
  public final ImageView maleIcon;

  @NonNull
  public final LinearLayout femaleLayout;

  @NonNull
  public final ImageView femaleIcon;

  @NonNull
  public final TextView birthHint;

  @NonNull
  public final TextView birthText;

  /**
   * Takes the views in the same order as the fields and stores them unchanged; only bind calls it.
   */
  private EditProfileBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton, @NonNull TextView titleText, @NonNull TextView save, @NonNull TextView done, @NonNull ImageView editBgImage, @NonNull ImageView coverButton, @NonNull ImageView editProfileAvatar, @NonNull EditText nickEdit, @NonNull TextView nickCount, @NonNull EditText signEdit, @NonNull TextView signCount, @NonNull LinearLayout maleLayout, @NonNull ImageView maleIcon, @NonNull LinearLayout femaleLayout, @NonNull ImageView femaleIcon, @NonNull TextView birthHint, @NonNull TextView birthText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.titleText = titleText;
    this.save = save;
    this.done = done;
    this.editBgImage = editBgImage;
    this.coverButton = coverButton;
    this.editProfileAvatar = editProfileAvatar;
    this.nickEdit = nickEdit;
    this.nickCount = nickCount;
    this.signEdit = signEdit;
    this.signCount = signCount;
    this.maleLayout = maleLayout;
    this.maleIcon = maleIcon;
    this.femaleLayout = femaleLayout;
    this.femaleIcon = femaleIcon;
    this.birthHint = birthHint;
    this.birthText = birthText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent form: the root gets no layout params from a parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is not passed on, so inflate never attaches by itself; the parent is given
    // only so the layout params from the layout file apply.
    View root = inflater.inflate(R.layout.edit_profile, parent, false);
    // With attachToParent true the parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after the root is attached, so a missing view throws after the root is
    // already in the parent.
    return bind(root);
  }

  @NonNull
  public static EditProfileBinding bind(@NonNull View rootView) {
    // id keeps the last id tried. The labelled block is left with break as soon as a lookup fails,
    // so the exception names exactly that view and later views are not looked up.
    int id;
    missingId: {
      id = R.id.back_button;
      // findChildViewById searches the views below rootView, not rootView itself. Its result is
      // cast to the declared type, so a view of another class with this id throws
      // ClassCastException here.
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Both save and done are required: a layout without either one fails to bind.
      id = R.id.save;
      TextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.done;
      TextView done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.edit_bg_image;
      ImageView editBgImage = ViewBindings.findChildViewById(rootView, id);
      if (editBgImage == null) {
        break missingId;
      }

      id = R.id.cover_button;
      ImageView coverButton = ViewBindings.findChildViewById(rootView, id);
      if (coverButton == null) {
        break missingId;
      }

      id = R.id.edit_profile_avatar;
      ImageView editProfileAvatar = ViewBindings.findChildViewById(rootView, id);
      if (editProfileAvatar == null) {
        break missingId;
      }

      id = R.id.nick_edit;
      EditText nickEdit = ViewBindings.findChildViewById(rootView, id);
      if (nickEdit == null) {
        break missingId;
      }

      id = R.id.nick_count;
      TextView nickCount = ViewBindings.findChildViewById(rootView, id);
      if (nickCount == null) {
        break missingId;
      }

      id = R.id.sign_edit;
      EditText signEdit = ViewBindings.findChildViewById(rootView, id);
      if (signEdit == null) {
        break missingId;
      }

      id = R.id.sign_count;
      TextView signCount = ViewBindings.findChildViewById(rootView, id);
      if (signCount == null) {
        break missingId;
      }

      id = R.id.male_layout;
      LinearLayout maleLayout = ViewBindings.findChildViewById(rootView, id);
      if (maleLayout == null) {
        break missingId;
      }

      id = R.id.male_icon;
      ImageView maleIcon = ViewBindings.findChildViewById(rootView, id);
      if (maleIcon == null) {
        break missingId;
      }

      id = R.id.female_layout;
      LinearLayout femaleLayout = ViewBindings.findChildViewById(rootView, id);
      if (femaleLayout == null) {
        break missingId;
      }

      id = R.id.female_icon;
      ImageView femaleIcon = ViewBindings.findChildViewById(rootView, id);
      if (femaleIcon == null) {
        break missingId;
      }

      id = R.id.birth_hint;
      TextView birthHint = ViewBindings.findChildViewById(rootView, id);
      if (birthHint == null) {
        break missingId;
      }

      id = R.id.birth_text;
      TextView birthText = ViewBindings.findChildViewById(rootView, id);
      if (birthText == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root throws
      // ClassCastException here, after all lookups have succeeded.
      return new EditProfileBinding((LinearLayout) rootView, backButton, titleText, save, done, editBgImage, coverButton, editProfileAvatar, nickEdit, nickCount, signEdit, signCount, maleLayout, maleIcon, femaleLayout, femaleIcon, birthHint, birthText);
    }
    // getResourceName gives the full "package:id/name" form, for example ending in "id/birth_text"
    // when the last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is a NullPointerException carrying that name rather than a null return, so
    // callers never get a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
