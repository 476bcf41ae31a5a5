/*
 * Binds the three text views of the verification-code header layout. inflate puts the layout into
 * parent, then bind looks the views up under parent, so the binding's root is the parent itself;
 * bind can also be given a view that already holds them. bind stops at the first id it cannot find
 * and throws with that id's resource name.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.xunzhijishu.ciyuanmao.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * All fields are final and set only once bind has found every view, so holders never see a partial
 * binding.
 */
public final class PhoneVerifyCodeHeadBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView hintView;

  @NonNull
  public final TextView hintExpandView;

  private PhoneVerifyCodeHeadBinding(@NonNull View rootView, @NonNull TextView titleView,
      @NonNull TextView hintView, @NonNull TextView hintExpandView) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.hintView = hintView;
    this.hintExpandView = hintExpandView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoneVerifyCodeHeadBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked at run time as well, since Java callers can pass null whatever the annotation says.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Without an attachToRoot flag, the layout is added to parent at once and returns parent, not
    // a view of its own, so bind has to search parent.
    inflater.inflate(R.layout.layout_phone_verify_code_head_view, parent);
    return bind(parent);
  }

  @NonNull
  public static PhoneVerifyCodeHeadBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id naming the view that was missing.
    missingId: {
      id = R.id.title_view;
      // findChildViewById searches below rootView, not rootView itself. A view of another class
      // under this id makes the assignment throw ClassCastException instead of the missing-view
      // exception.
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.hint_view;
      TextView hintView = ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }

      id = R.id.hint_expand_view;
      TextView hintExpandView = ViewBindings.findChildViewById(rootView, id);
      if (hintExpandView == null) {
        break missingId;
      }

      // Reached only when all three views were found.
      return new PhoneVerifyCodeHeadBinding(rootView, titleView, hintView, hintExpandView);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
