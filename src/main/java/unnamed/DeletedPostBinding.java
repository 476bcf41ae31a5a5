/*
 * Holds the views of the view_holder_deleted_post layout: a LinearLayout root with the tip_text
 * and undo_button TextViews. Both inflate paths inflate without attaching, add the root to parent
 * themselves when asked, and pass it to bind. bind looks up each required child by id and fails on
 * the first one absent.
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

public final class DeletedPostBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final TextView undoButton;

  private DeletedPostBinding(@NonNull LinearLayout rootView, @NonNull TextView tipText, @NonNull TextView undoButton) {
    this.rootView = rootView;
    this.tipText = tipText;
    this.undoButton = undoButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeletedPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeletedPostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing true for attachToParent needs a non-null parent, since parent.addView is called
    // directly on it.
    View root = inflater.inflate(R.layout.view_holder_deleted_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeletedPostBinding bind(@NonNull View rootView) {
    int id;
    // break leaves the labeled block at the first missing child while id still holds that child's
    // id, so the exception below names it; with tip_text found and undo_button absent, it names
    // undo_button.
    missingId: {
      id = R.id.tip_text;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      id = R.id.undo_button;
      TextView undoButton = ViewBindings.findChildViewById(rootView, id);
      if (undoButton == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a root of another type throws
      // ClassCastException.
      return new DeletedPostBinding((LinearLayout) rootView, tipText, undoButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
