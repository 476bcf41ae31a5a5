/*
 * Binds fragment_member_review: a FrameLayout root with an empty-background view, an included
 * block_info layout, a RecyclerView and an EmptyView. inflate builds the layout unattached and
 * passes its root to bind. bind checks each id in that order and turns the first missing one into
 * a NullPointerException naming its resource. Once found, the included layout is handed to
 * LayoutBlockInfoBinding.bind, so blockInfo is a nested binding rather than a view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garnenix.us.maga.ui.widget.EmptyView;
import com.xunzhijishu.ciyuanmao.R;

public final class FragmentMemberReviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Declared as plain View, so whatever view type carries empty_background is accepted.
   */
  @NonNull
  public final View emptyBackground;

  @NonNull
  public final LayoutBlockInfoBinding blockInfo;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final EmptyView emptyView;

  private FragmentMemberReviewBinding(@NonNull FrameLayout rootView, @NonNull View emptyBackground, @NonNull LayoutBlockInfoBinding blockInfo, @NonNull RecyclerView recycler, @NonNull EmptyView emptyView) {
    this.rootView = rootView;
    this.emptyBackground = emptyBackground;
    this.blockInfo = blockInfo;
    this.recycler = recycler;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMemberReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMemberReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_member_review, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMemberReviewBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before looking up, so a break leaves the id that failed.
    missingId: {
      id = R.id.empty_background;
      View emptyBackground = ViewBindings.findChildViewById(rootView, id);
      if (emptyBackground == null) {
        break missingId;
      }

      id = R.id.block_info;
      // An included layout's root is looked up as a View and wrapped afterwards, because its
      // binding is a separate type.
      View blockInfoView = ViewBindings.findChildViewById(rootView, id);
      if (blockInfoView == null) {
        break missingId;
      }
      // Runs before recycler is looked up, so a failure inside LayoutBlockInfoBinding.bind
      // surfaces ahead of any later missing id.
      LayoutBlockInfoBinding blockInfo = LayoutBlockInfoBinding.bind(blockInfoView);

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // A root other than FrameLayout fails at this cast, after all children were found.
      return new FragmentMemberReviewBinding((FrameLayout) rootView, emptyBackground, blockInfo, recycler, emptyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, with block_info and recycler both absent, only block_info is named, because its
    // lookup comes first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
