/*
 * Binds layout_msg_note_view, exposing its note TextView. inflate attaches the layout's views to
 * the given parent and binds that parent, so getRoot returns the parent rather than a new view.
 * bind fails with a NullPointerException naming note_text when that view is missing.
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

public final class LayoutMsgNoteViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView noteText;

  private LayoutMsgNoteViewBinding(@NonNull View rootView, @NonNull TextView noteText) {
    this.rootView = rootView;
    this.noteText = noteText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMsgNoteViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The returned view is ignored: with a parent given, inflation attaches to it, and
    // bind(parent) finds the note text among the parent's descendants.
    inflater.inflate(R.layout.layout_msg_note_view, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutMsgNoteViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.note_text;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      return new LayoutMsgNoteViewBinding(rootView, noteText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
