/*
 * Binds item_draft_view, a LinearLayout with the draft's cover, mask, state name,
 * HorizontalProgressView progress bar, cause text, and retry and delete icons. Both inflate
 * overloads end in bind, which looks up these seven children in order and returns a binding only
 * when all exist; otherwise it throws a NullPointerException naming the first missing view's
 * resource. All public fields of a returned binding are therefore non-null.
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
import com.garnenix.us.maga.ui.widget.draft.HorizontalProgressView;
import com.xunzhijishu.ciyuanmao.R;

public final class ItemDraftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView draftCover;

  @NonNull
  public final View draftMask;

  @NonNull
  public final TextView draftStateName;

  @NonNull
  public final HorizontalProgressView progressBar;

  @NonNull
  public final TextView draftCause;

  @NonNull
  public final ImageView draftRetry;

  @NonNull
  public final ImageView draftDelete;

  private ItemDraftBinding(@NonNull LinearLayout rootView, @NonNull ImageView draftCover, @NonNull View draftMask, @NonNull TextView draftStateName, @NonNull HorizontalProgressView progressBar, @NonNull TextView draftCause, @NonNull ImageView draftRetry, @NonNull ImageView draftDelete) {
    this.rootView = rootView;
    this.draftCover = draftCover;
    this.draftMask = draftMask;
    this.draftStateName = draftStateName;
    this.progressBar = progressBar;
    this.draftCause = draftCause;
    this.draftRetry = draftRetry;
    this.draftDelete = draftDelete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDraftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDraftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated unattached so that parent only shapes its layout params; it is added
    // with addView only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_draft_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDraftBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id always holds the id being searched, so the error after a break names exactly the
      // missing view; if draft_cover is absent, nothing else is looked up.
      id = R.id.draft_cover;
      ImageView draftCover = ViewBindings.findChildViewById(rootView, id);
      if (draftCover == null) {
        break missingId;
      }

      id = R.id.draft_mask;
      // draft_mask is typed as a plain View, so any view class under that id is accepted.
      View draftMask = ViewBindings.findChildViewById(rootView, id);
      if (draftMask == null) {
        break missingId;
      }

      id = R.id.draft_state_name;
      TextView draftStateName = ViewBindings.findChildViewById(rootView, id);
      if (draftStateName == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      // Unlike the mask, progress_bar must be a HorizontalProgressView; another class under that
      // id throws ClassCastException instead of the missing-view error.
      HorizontalProgressView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.draft_cause;
      TextView draftCause = ViewBindings.findChildViewById(rootView, id);
      if (draftCause == null) {
        break missingId;
      }

      id = R.id.draft_retry;
      ImageView draftRetry = ViewBindings.findChildViewById(rootView, id);
      if (draftRetry == null) {
        break missingId;
      }

      id = R.id.draft_delete;
      ImageView draftDelete = ViewBindings.findChildViewById(rootView, id);
      if (draftDelete == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws ClassCastException.
      return new ItemDraftBinding((LinearLayout) rootView, draftCover, draftMask, draftStateName, progressBar, draftCause, draftRetry, draftDelete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
