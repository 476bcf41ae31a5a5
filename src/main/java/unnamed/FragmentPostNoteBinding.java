/*
 * Binds fragment_post_note: a FrameLayout root with an included banner, a RecyclerView, a content
 * container and an empty-state group of layout, image, title, hint and action text. inflate builds
 * the layout unattached and passes its root to bind. bind resolves ids in that order, binds the
 * banner through LayoutBlockInfoBinding as soon as its view is found, and stops at the first
 * missing id with a NullPointerException naming it. All fields are final and set only by bind, so
 * every view is present once a binding exists.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.xunzhijishu.ciyuanmao.R;

public final class FragmentPostNoteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A nested binding built from the included banner view, not the view itself.
   */
  @NonNull
  public final LayoutBlockInfoBinding banner;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView emptyHint;

  @NonNull
  public final TextView emptyAction;

  private FragmentPostNoteBinding(@NonNull FrameLayout rootView, @NonNull LayoutBlockInfoBinding banner, @NonNull RecyclerView recycler, @NonNull FrameLayout contentContainer, @NonNull LinearLayout emptyLayout, @NonNull ImageView emptyImage, @NonNull TextView emptyText, @NonNull TextView emptyHint, @NonNull TextView emptyAction) {
    this.rootView = rootView;
    this.banner = banner;
    this.recycler = recycler;
    this.contentContainer = contentContainer;
    this.emptyLayout = emptyLayout;
    this.emptyImage = emptyImage;
    this.emptyText = emptyText;
    this.emptyHint = emptyHint;
    this.emptyAction = emptyAction;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPostNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPostNoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is false so inflate returns this layout's root for bind; with true it would return
    // parent.
    View root = inflater.inflate(R.layout.fragment_post_note, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPostNoteBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id before the lookup, so the break target always sees the id that
    // failed.
    missingId: {
      id = R.id.banner;
      // The banner's root is fetched as a plain View because its children are bound separately
      // below.
      View bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }
      // Runs before recycler is looked up, so anything LayoutBlockInfoBinding.bind throws comes
      // ahead of a later missing id.
      LayoutBlockInfoBinding banner = LayoutBlockInfoBinding.bind(bannerView);

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // The five empty-state views are each looked up from the root by their own id, so each one
      // must exist in the layout whatever its visibility.
      id = R.id.empty_layout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.empty_image;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.empty_hint;
      TextView emptyHint = ViewBindings.findChildViewById(rootView, id);
      if (emptyHint == null) {
        break missingId;
      }

      id = R.id.empty_action;
      TextView emptyAction = ViewBindings.findChildViewById(rootView, id);
      if (emptyAction == null) {
        break missingId;
      }

      // Argument order must match the constructor; emptyText, emptyHint and emptyAction are all
      // TextView, so swapping two would still compile.
      return new FragmentPostNoteBinding((FrameLayout) rootView, banner, recycler, contentContainer, emptyLayout, emptyImage, emptyText, emptyHint, emptyAction);
    }
    // For example, with only empty_hint missing, seven lookups pass, id holds R.id.empty_hint, and
    // the message ends in ":id/empty_hint".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
