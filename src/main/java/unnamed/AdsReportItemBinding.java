/*
 * View binding for layout_ad_report_item: a LinearLayout root with a required ImageView
 * select_view and TextView desc_text. inflate inflates the layout unattached and adds it to parent
 * only on request. It then passes the root to bind, which looks up each child in turn and builds
 * the binding only when all are found.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.xunzhijishu.ciyuanmao.R;

public final class AdsReportItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView selectView;

  @NonNull
  public final TextView descText;

  private AdsReportItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView selectView, @NonNull TextView descText) {
    this.rootView = rootView;
    this.selectView = selectView;
    this.descText = descText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdsReportItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdsReportItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_ad_report_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdsReportItemBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves this labeled block at the first missing child, and id still holds that
    // child's id for the message after the block. Example: select_view found but desc_text absent
    // leaves id equal to R.id.desc_text, whose resource name goes into the NullPointerException.
    missingId: {
      id = R.id.select_view;
      ImageView selectView = ViewBindings.findChildViewById(rootView, id);
      if (selectView == null) {
        break missingId;
      }

      id = R.id.desc_text;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      return new AdsReportItemBinding((LinearLayout) rootView, selectView, descText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
