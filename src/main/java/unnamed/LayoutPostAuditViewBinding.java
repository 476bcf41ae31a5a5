/*
 * Binds layout_post_audit_view, whose four TextViews are the audit options normal, self, invisible
 * and recommend. inflate attaches the layout to the given parent and binds the parent, so getRoot
 * returns that parent. bind resolves the four IDs in that order and throws on the first one
 * missing, so callers can set text or listeners on every field without null checks.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.xunzhijishu.ciyuanmao.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class LayoutPostAuditViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView auditOpeNormal;

  @NonNull
  public final TextView auditOpeSelf;

  @NonNull
  public final TextView auditOpeInvisible;

  @NonNull
  public final TextView auditOpeRecommend;

  private LayoutPostAuditViewBinding(@NonNull View rootView, @NonNull TextView auditOpeNormal,
      @NonNull TextView auditOpeSelf, @NonNull TextView auditOpeInvisible,
      @NonNull TextView auditOpeRecommend) {
    this.rootView = rootView;
    this.auditOpeNormal = auditOpeNormal;
    this.auditOpeSelf = auditOpeSelf;
    this.auditOpeInvisible = auditOpeInvisible;
    this.auditOpeRecommend = auditOpeRecommend;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPostAuditViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A named NullPointerException is thrown before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating into parent attaches the options there; if parent already holds views with the
    // same IDs, the lookup in bind takes the first match it finds.
    inflater.inflate(R.layout.layout_post_audit_view, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutPostAuditViewBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup; a break leaves it on the missing view, which the exception
    // below names via getResourceName.
    missingId: {
      id = R.id.audit_ope_normal;
      TextView auditOpeNormal = ViewBindings.findChildViewById(rootView, id);
      if (auditOpeNormal == null) {
        break missingId;
      }

      id = R.id.audit_ope_self;
      TextView auditOpeSelf = ViewBindings.findChildViewById(rootView, id);
      if (auditOpeSelf == null) {
        break missingId;
      }

      id = R.id.audit_ope_invisible;
      TextView auditOpeInvisible = ViewBindings.findChildViewById(rootView, id);
      if (auditOpeInvisible == null) {
        break missingId;
      }

      id = R.id.audit_ope_recommend;
      TextView auditOpeRecommend = ViewBindings.findChildViewById(rootView, id);
      if (auditOpeRecommend == null) {
        break missingId;
      }

      return new LayoutPostAuditViewBinding(rootView, auditOpeNormal, auditOpeSelf,
          auditOpeInvisible, auditOpeRecommend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
