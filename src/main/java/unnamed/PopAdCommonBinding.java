/*
 * Gives typed fields for the pop_ad_common layout: a close button, a scroll view, a list, and an
 * input frame holding a text field, a count text and a confirm button. inflate builds the layout
 * and hands its root to bind. bind looks each child up by id in the order declared and returns a
 * binding only when all seven are found; otherwise it throws, naming the first id that was
 * missing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.xunzhijishu.ciyuanmao.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class PopAdCommonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout inputLayout;

  @NonNull
  public final EditText editText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView confirmButton;

  /**
   * Only bind calls this, so every field is non-null once a binding exists.
   */
  private PopAdCommonBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentLayout,
      @NonNull ImageView closeButton, @NonNull ScrollView scrollView,
      @NonNull RecyclerView recyclerView, @NonNull FrameLayout inputLayout,
      @NonNull EditText editText, @NonNull TextView countText, @NonNull TextView confirmButton) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.closeButton = closeButton;
    this.scrollView = scrollView;
    this.recyclerView = recyclerView;
    this.inputLayout = inputLayout;
    this.editText = editText;
    this.countText = countText;
    this.confirmButton = confirmButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopAdCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopAdCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand afterwards, so bind always receives the layout's own
    // root.
    View root = inflater.inflate(R.layout.pop_ad_common, parent, false);
    // attachToParent true requires a non-null parent; the one-argument inflate passes null with
    // false and skips this.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopAdCommonBinding bind(@NonNull View rootView) {
    // id keeps the id being searched when break leaves the block: if edit_text is absent,
    // count_text and confirm_button are never looked up and the message names edit_text.
    int id;
    missingId: {
      // contentLayout is the root view itself, so the layout must have a LinearLayout at its root,
      // or this cast throws ClassCastException before any lookup.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.input_layout;
      FrameLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.edit_text;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.count_text;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      return new PopAdCommonBinding((LinearLayout) rootView, contentLayout, closeButton,
          scrollView, recyclerView, inputLayout, editText, countText, confirmButton);
    }
    // getResourceName returns the full package:type/entry name, so the message names the exact id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
