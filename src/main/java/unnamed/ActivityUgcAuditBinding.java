/*
 * Binds the seven required children of R.layout.activity_ugc_audit under a LinearLayout root: an
 * ImageView, an AuditModifyTopicView, a RecyclerView, a ProgressBar, a LinearLayout and two
 * TextViews. inflate never lets the inflater attach the tree, adds the root by hand when asked,
 * and then bind checks each child in order and either returns a fully populated binding or throws,
 * naming the first missing ID.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garnenix.us.maga.ui.setting.audit.AuditModifyTopicView;
import com.xunzhijishu.ciyuanmao.R;

public final class ActivityUgcAuditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final AuditModifyTopicView tipView;

  @NonNull
  public final RecyclerView auditRecycler;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView retryButton;

  private ActivityUgcAuditBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton, @NonNull AuditModifyTopicView tipView, @NonNull RecyclerView auditRecycler, @NonNull ProgressBar loadingView, @NonNull LinearLayout emptyView, @NonNull TextView errorText, @NonNull TextView retryButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.tipView = tipView;
    this.auditRecycler = auditRecycler;
    this.loadingView = loadingView;
    this.emptyView = emptyView;
    this.errorText = errorText;
    this.retryButton = retryButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUgcAuditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUgcAuditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the XML root's layout params be resolved
    // against parent while the root view itself still goes to bind.
    View root = inflater.inflate(R.layout.activity_ugc_audit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUgcAuditBinding bind(@NonNull View rootView) {
    int id;
    // The block ends in the return, so leaving it without a binding happens only through a break
    // after a null lookup.
    missingId: {
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.tip_view;
      AuditModifyTopicView tipView = ViewBindings.findChildViewById(rootView, id);
      if (tipView == null) {
        break missingId;
      }

      id = R.id.audit_recycler;
      RecyclerView auditRecycler = ViewBindings.findChildViewById(rootView, id);
      if (auditRecycler == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.error_text;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.retry_button;
      TextView retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      // The root is cast only now, after every lookup has passed; a root that is not a
      // LinearLayout throws ClassCastException instead of the missing-view error.
      return new ActivityUgcAuditBinding((LinearLayout) rootView, backButton, tipView, auditRecycler, loadingView, emptyView, errorText, retryButton);
    }
    // For example, with loading_view missing, the first three lookups pass, id is
    // R.id.loading_view, and that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
