/*
 * Binds R.layout.activity_user_info, a LinearLayout root with fifteen required children: TextViews
 * skipButton, titleText and descText, LinearLayouts genderLayout and ageLayout, FrameLayouts
 * maleCard and femaleCard with TextViews maleText and femaleText, and TextViews ageOption1 and
 * ageOption4 through ageOption8. inflate creates the tree and hands its root to bind, which checks
 * the children in that order and stores them in public final fields, while getRoot returns the
 * root. The binding holds nothing besides these references, so each bind call yields a new,
 * independent holder for the same views.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.xunzhijishu.ciyuanmao.R;

public final class ActivityUserInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView skipButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView descText;

  @NonNull
  public final LinearLayout genderLayout;

  @NonNull
  public final FrameLayout maleCard;

  @NonNull
  public final TextView maleText;

  @NonNull
  public final FrameLayout femaleCard;

  @NonNull
  public final TextView femaleText;

  @NonNull
  public final LinearLayout ageLayout;

  @NonNull
  public final TextView ageOption1;

  @NonNull
  public final TextView ageOption4;

  @NonNull
  public final TextView ageOption5;

  @NonNull
  public final TextView ageOption6;

  @NonNull
  public final TextView ageOption7;

  @NonNull
  public final TextView ageOption8;

  /**
   * Sixteen parameters, root first, in the same order as the lookups in bind.
   */
  private ActivityUserInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView skipButton, @NonNull TextView titleText, @NonNull TextView descText, @NonNull LinearLayout genderLayout, @NonNull FrameLayout maleCard, @NonNull TextView maleText, @NonNull FrameLayout femaleCard, @NonNull TextView femaleText, @NonNull LinearLayout ageLayout, @NonNull TextView ageOption1, @NonNull TextView ageOption4, @NonNull TextView ageOption5, @NonNull TextView ageOption6, @NonNull TextView ageOption7, @NonNull TextView ageOption8) {
    this.rootView = rootView;
    this.skipButton = skipButton;
    this.titleText = titleText;
    this.descText = descText;
    this.genderLayout = genderLayout;
    this.maleCard = maleCard;
    this.maleText = maleText;
    this.femaleCard = femaleCard;
    this.femaleText = femaleText;
    this.ageLayout = ageLayout;
    this.ageOption1 = ageOption1;
    this.ageOption4 = ageOption4;
    this.ageOption5 = ageOption5;
    this.ageOption6 = ageOption6;
    this.ageOption7 = ageOption7;
    this.ageOption8 = ageOption8;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach; the caller then places getRoot into its own
    // hierarchy, for instance through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false keeps the return value the inflated LinearLayout; a true attachToParent
    // is honoured by the addView call instead.
    View root = inflater.inflate(R.layout.activity_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserInfoBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks to the exception below; the block's final return is the only way to
    // leave with a binding.
    missingId: {
      id = R.id.skip_button;
      TextView skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.desc_text;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.gender_layout;
      LinearLayout genderLayout = ViewBindings.findChildViewById(rootView, id);
      if (genderLayout == null) {
        break missingId;
      }

      id = R.id.male_card;
      FrameLayout maleCard = ViewBindings.findChildViewById(rootView, id);
      if (maleCard == null) {
        break missingId;
      }

      id = R.id.male_text;
      TextView maleText = ViewBindings.findChildViewById(rootView, id);
      if (maleText == null) {
        break missingId;
      }

      id = R.id.female_card;
      FrameLayout femaleCard = ViewBindings.findChildViewById(rootView, id);
      if (femaleCard == null) {
        break missingId;
      }

      id = R.id.female_text;
      TextView femaleText = ViewBindings.findChildViewById(rootView, id);
      if (femaleText == null) {
        break missingId;
      }

      id = R.id.age_layout;
      LinearLayout ageLayout = ViewBindings.findChildViewById(rootView, id);
      if (ageLayout == null) {
        break missingId;
      }

      // Each age option is its own required lookup. If age_option5 were missing, the eleven views
      // before it would be found, then its null check would break out, discard them, and the
      // message would name age_option5.
      id = R.id.age_option1;
      TextView ageOption1 = ViewBindings.findChildViewById(rootView, id);
      if (ageOption1 == null) {
        break missingId;
      }

      id = R.id.age_option4;
      TextView ageOption4 = ViewBindings.findChildViewById(rootView, id);
      if (ageOption4 == null) {
        break missingId;
      }

      id = R.id.age_option5;
      TextView ageOption5 = ViewBindings.findChildViewById(rootView, id);
      if (ageOption5 == null) {
        break missingId;
      }

      id = R.id.age_option6;
      TextView ageOption6 = ViewBindings.findChildViewById(rootView, id);
      if (ageOption6 == null) {
        break missingId;
      }

      id = R.id.age_option7;
      TextView ageOption7 = ViewBindings.findChildViewById(rootView, id);
      if (ageOption7 == null) {
        break missingId;
      }

      id = R.id.age_option8;
      TextView ageOption8 = ViewBindings.findChildViewById(rootView, id);
      if (ageOption8 == null) {
        break missingId;
      }

      // The root is cast only here, after all fifteen children have passed.
      return new ActivityUserInfoBinding((LinearLayout) rootView, skipButton, titleText, descText, genderLayout, maleCard, maleText, femaleCard, femaleText, ageLayout, ageOption1, ageOption4, ageOption5, ageOption6, ageOption7, ageOption8);
    }
    // The error carries the resource name of the first missing ID, looked up through the root's
    // Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
