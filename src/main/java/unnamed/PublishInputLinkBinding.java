/*
 * Wraps the layout_publish_input_link layout. bind finds the back image, the create text, the
 * input frame and the link edit box under the root and returns them together, and inflate creates
 * the layout and then binds it. If any of the four ids is missing, bind throws a
 * NullPointerException naming that id instead of returning a partial binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public final class PublishInputLinkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView create;

  @NonNull
  public final FrameLayout inputLayout;

  @NonNull
  public final EditText linkInput;

  private PublishInputLinkBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull TextView create, @NonNull FrameLayout inputLayout, @NonNull EditText linkInput) {
    this.rootView = rootView;
    this.back = back;
    this.create = create;
    this.inputLayout = inputLayout;
    this.linkInput = linkInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublishInputLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PublishInputLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false, so parent only lends layout params; a requested attach
    // is done by hand just after.
    View root = inflater.inflate(R.layout.layout_publish_input_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublishInputLinkBinding bind(@NonNull View rootView) {
    int id;
    // This is a labelled block. Each lookup stores its id first, so a break leaves id on the first
    // view not found, and the search stops there.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.create;
      TextView create = ViewBindings.findChildViewById(rootView, id);
      if (create == null) {
        break missingId;
      }

      id = R.id.input_layout;
      FrameLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.link_input;
      EditText linkInput = ViewBindings.findChildViewById(rootView, id);
      if (linkInput == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new PublishInputLinkBinding((LinearLayout) rootView, back, create, inputLayout,
          linkInput);
    }
    // getResourceName turns the stored id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
