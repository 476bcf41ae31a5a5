/*
 * Binds the layout_collect_dialog_create layout, a FrameLayout root with back and create controls,
 * a title, a name input with a counter text, a loading frame and an image. Either inflate overload
 * leads to bind, which finds the seven children in field order and throws on the first absent one.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.xunzhijishu.ciyuanmao.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class LayoutCollectDialogCreateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Bound to the id back, and createButton to the id create, so field names do not match ids one
   * to one.
   */
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView createButton;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final TextView counterText;

  /**
   * A FrameLayout under the id loading_view.
   */
  @NonNull
  public final FrameLayout loadingView;

  @NonNull
  public final ImageView imageView;

  private LayoutCollectDialogCreateBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView backButton, @NonNull TextView titleText, @NonNull TextView createButton,
      @NonNull EditText nameInput, @NonNull TextView counterText,
      @NonNull FrameLayout loadingView, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.titleText = titleText;
    this.createButton = createButton;
    this.nameInput = nameInput;
    this.counterText = counterText;
    this.loadingView = loadingView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCollectDialogCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCollectDialogCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the root gets LayoutParams from parent when one is given;
    // attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.layout_collect_dialog_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCollectDialogCreateBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks here, with id still set to the lookup that failed.
    missingId: {
      id = R.id.back;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.create;
      TextView createButton = ViewBindings.findChildViewById(rootView, id);
      if (createButton == null) {
        break missingId;
      }

      id = R.id.name_input;
      EditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.counter_text;
      TextView counterText = ViewBindings.findChildViewById(rootView, id);
      if (counterText == null) {
        break missingId;
      }

      // Here the view at loading_view must be a FrameLayout; a view of another type at this id
      // fails with ClassCastException at the assignment, not with the missing-view exception.
      id = R.id.loading_view;
      FrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, and this cast checks that only after all seven lookups.
      return new LayoutCollectDialogCreateBinding((FrameLayout) rootView, backButton, titleText,
          createButton, nameInput, counterText, loadingView, imageView);
    }
    // For example, a root missing name_input fails after back, title_text and create were found,
    // and the message ends in id/name_input.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
