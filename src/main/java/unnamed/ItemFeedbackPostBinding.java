/*
 * Binds the item_report_text layout: a FrameLayout root with one required TextView under
 * R.id.reason_text. The inflate overloads build the view and pass it to bind, which performs the
 * single lookup and throws if the text view is absent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.xunzhijishu.ciyuanmao.R;

public final class ItemFeedbackPostBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView reasonText;

  private ItemFeedbackPostBinding(@NonNull FrameLayout rootView, @NonNull TextView reasonText) {
    this.rootView = rootView;
    this.reasonText = reasonText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedbackPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedbackPostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The third argument stays false so the inflated root itself, rather than the parent, reaches
    // bind; attaching is done by hand below when requested.
    View root = inflater.inflate(R.layout.item_report_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedbackPostBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.reason_text;
      TextView reasonText = ViewBindings.findChildViewById(rootView, id);
      if (reasonText == null) {
        break missingId;
      }

      return new ItemFeedbackPostBinding((FrameLayout) rootView, reasonText);
    }
    // Reached only through the break; getResourceName converts the numeric id into its readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
