/*
 * Binds the item_sheet_search_topic_card layout, a LinearLayout root holding two required texts,
 * tv_name and tv_desc. Either inflate overload returns through bind, which resolves the texts in
 * that order and fails on the first absent one.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class IvItemTopicSearchCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvDesc;

  private IvItemTopicSearchCardBinding(@NonNull LinearLayout rootView, @NonNull TextView tvName,
      @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IvItemTopicSearchCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the view comes back detached, with no LayoutParams
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IvItemTopicSearchCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_sheet_search_topic_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a view inflated elsewhere, as long as its root is a LinearLayout with both ids
   * beneath it.
   */
  @NonNull
  public static IvItemTopicSearchCardBinding bind(@NonNull View rootView) {
    int id;
    // tv_name is looked up before tv_desc, so when both are missing the exception names tv_name.
    missingId: {
      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      return new IvItemTopicSearchCardBinding((LinearLayout) rootView, tvName, tvDesc);
    }
    // Reached only after a break; the message carries the resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
