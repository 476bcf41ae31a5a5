/*
 * Binds the nick layout, whose views are inflated straight into a given parent, so the parent
 * itself serves as the binding's root. bind then finds the name text and the medal container
 * beneath that root and throws with the resource name of whichever is missing first.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.xunzhijishu.ciyuanmao.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class NickBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final LinearLayout medalContainer;

  private NickBinding(@NonNull View rootView, @NonNull TextView nameText,
      @NonNull LinearLayout medalContainer) {
    this.rootView = rootView;
    this.nameText = nameText;
    this.medalContainer = medalContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NickBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The check runs even though the parameter is marked non-null, since Java callers can still
    // pass null.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with a parent attaches the layout to that parent, which is why bind gets parent
    // rather than a new root.
    inflater.inflate(R.layout.nick, parent);
    return bind(parent);
  }

  @NonNull
  public static NickBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.medal_container;
      LinearLayout medalContainer = ViewBindings.findChildViewById(rootView, id);
      if (medalContainer == null) {
        break missingId;
      }

      // There is no cast here: any view may serve as the root, unlike bindings whose layout has
      // its own root view.
      return new NickBinding(rootView, nameText, medalContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
