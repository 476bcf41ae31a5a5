/*
 * Binds layout_panel_layout_emoji: a RecyclerView and a delete ImageView. inflate adds the
 * layout's views into the parent and binds the parent as root. bind looks up recycler first, then
 * delete, and throws naming whichever is missing first.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.xunzhijishu.ciyuanmao.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class LayoutPanelLayoutEmojiBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final ImageView deleteButton;

  private LayoutPanelLayoutEmojiBinding(@NonNull View rootView, @NonNull RecyclerView recycler,
      @NonNull ImageView deleteButton) {
    this.rootView = rootView;
    this.recycler = recycler;
    this.deleteButton = deleteButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPanelLayoutEmojiBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Throws with the parameter name before inflating, since the views are attached into this
    // group.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.layout_panel_layout_emoji, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutPanelLayoutEmojiBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // The button is looked up by R.id.delete, not by a name matching the field, so the layout
      // must declare delete.
      id = R.id.delete;
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      return new LayoutPanelLayoutEmojiBinding(rootView, recycler, deleteButton);
    }
    // Only reached by a break, with id left at the failing lookup, e.g. R.id.delete when the
    // recycler was found but the button was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
