/*
 * Binds the topic_hot layout: a FrameLayout root with a RecyclerView and an EmptyView. bind looks
 * both up by id and throws a NullPointerException carrying the resource name of the first one it
 * does not find.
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
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class TopicHotBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final EmptyView emptyView;

  private TopicHotBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recycler,
      @NonNull EmptyView emptyView) {
    this.rootView = rootView;
    this.recycler = recycler;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopicHotBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopicHotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is never asked to attach, so it returns the layout root; the manual addView then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.topic_hot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopicHotBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.empty_view;
      // A view with this id that is not an EmptyView fails the implicit cast with a
      // ClassCastException instead of the missing-view error.
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // The root must itself be a FrameLayout for this cast to succeed.
      return new TopicHotBinding((FrameLayout) rootView, recycler, emptyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
