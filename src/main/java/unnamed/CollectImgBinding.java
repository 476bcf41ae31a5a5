/*
 * View binding for the collected-image cell: inflate parses collect_img_holder and bind looks up
 * seven children (image, loading mask and icon, error icon, GIF tag, description, delete icon).
 * The root FrameLayout and every child are kept as final fields. If any child is missing, bind
 * throws a NullPointerException naming its resource.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.xunzhijishu.ciyuanmao.R;

public final class CollectImgBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgForCollectView;

  @NonNull
  public final View loadingMask;

  @NonNull
  public final ImageView loadingView;

  @NonNull
  public final ImageView errorView;

  @NonNull
  public final TextView gifTag;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final ImageView deleteView;

  private CollectImgBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgForCollectView, @NonNull View loadingMask, @NonNull ImageView loadingView, @NonNull ImageView errorView, @NonNull TextView gifTag, @NonNull TextView descriptionText, @NonNull ImageView deleteView) {
    this.rootView = rootView;
    this.imgForCollectView = imgForCollectView;
    this.loadingMask = loadingMask;
    this.loadingView = loadingView;
    this.errorView = errorView;
    this.gifTag = gifTag;
    this.descriptionText = descriptionText;
    this.deleteView = deleteView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollectImgBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the cell's XML layout params are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CollectImgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached; the parent only shapes layout params, and the explicit add below
    // attaches it when asked.
    View root = inflater.inflate(R.layout.collect_img_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollectImgBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so breaking out of this block leaves id at the view that was not
    // found.
    missingId: {
      id = R.id.img_for_collect_view;
      ImageView imgForCollectView = ViewBindings.findChildViewById(rootView, id);
      if (imgForCollectView == null) {
        break missingId;
      }

      id = R.id.loading_mask;
      // loadingMask is typed as a plain View, so any widget under that id matches.
      View loadingMask = ViewBindings.findChildViewById(rootView, id);
      if (loadingMask == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ImageView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.error_view;
      ImageView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.gif_tag;
      TextView gifTag = ViewBindings.findChildViewById(rootView, id);
      if (gifTag == null) {
        break missingId;
      }

      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.delete_view;
      ImageView deleteView = ViewBindings.findChildViewById(rootView, id);
      if (deleteView == null) {
        break missingId;
      }

      // The cast expects a FrameLayout root; any other root throws ClassCastException here.
      return new CollectImgBinding((FrameLayout) rootView, imgForCollectView, loadingMask, loadingView, errorView, gifTag, descriptionText, deleteView);
    }
    // Reached only when a lookup broke out; turns the missing id into its full resource name for
    // the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
