/*
 * Binds the views of layout_push_alert_dialog. inflate puts the layout straight into the given
 * parent and binds from that parent, so the parent is the root that getRoot returns. bind finds
 * the close image, the title, the description and the allow and no-allow texts, and throws naming
 * the first missing id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.xunzhijishu.ciyuanmao.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class PushAlertBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Filled from dialog_close, while primaryAction and secondaryAction come from dialog_allow and
   * dialog_no_allow.
   */
  @NonNull
  public final ImageView tertiaryAction;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView primaryAction;

  @NonNull
  public final TextView secondaryAction;

  private PushAlertBinding(@NonNull View rootView, @NonNull ImageView tertiaryAction,
      @NonNull TextView titleText, @NonNull TextView descText, @NonNull TextView primaryAction,
      @NonNull TextView secondaryAction) {
    this.rootView = rootView;
    this.tertiaryAction = tertiaryAction;
    this.titleText = titleText;
    this.descText = descText;
    this.primaryAction = primaryAction;
    this.secondaryAction = secondaryAction;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PushAlertBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the layout is inflated into it, so a null parent throws here
    // before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches the layout to parent, so the new views become its
    // children and the binding searches parent.
    inflater.inflate(R.layout.layout_push_alert_dialog, parent);
    return bind(parent);
  }

  @NonNull
  public static PushAlertBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so a break leaves id on the first absent view and the
    // remaining views are skipped.
    missingId: {
      id = R.id.dialog_close;
      ImageView tertiaryAction = ViewBindings.findChildViewById(rootView, id);
      if (tertiaryAction == null) {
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

      id = R.id.dialog_allow;
      TextView primaryAction = ViewBindings.findChildViewById(rootView, id);
      if (primaryAction == null) {
        break missingId;
      }

      id = R.id.dialog_no_allow;
      TextView secondaryAction = ViewBindings.findChildViewById(rootView, id);
      if (secondaryAction == null) {
        break missingId;
      }

      // rootView is kept as a plain View rather than cast to a layout type, so any parent type
      // works.
      return new PushAlertBinding(rootView, tertiaryAction, titleText, descText, primaryAction,
          secondaryAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
