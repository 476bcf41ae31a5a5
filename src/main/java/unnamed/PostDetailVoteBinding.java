/*
 * Gives a typed field for the PostPollView of the layout_post_detail_vote_holder layout, whose
 * root is a FrameLayout. inflate builds the layout and passes its root to bind, which returns the
 * binding or throws, naming vote_view, when it is absent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garnenix.us.maga.ui.maga.feed.view.PostPollView;
import com.xunzhijishu.ciyuanmao.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class PostDetailVoteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PostPollView voteView;

  private PostDetailVoteBinding(@NonNull FrameLayout rootView, @NonNull PostPollView voteView) {
    this.rootView = rootView;
    this.voteView = voteView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PostDetailVoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostDetailVoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so bind gets the layout root rather than parent;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_post_detail_vote_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostDetailVoteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.vote_view;
      PostPollView voteView = ViewBindings.findChildViewById(rootView, id);
      if (voteView == null) {
        break missingId;
      }

      // The cast needs a FrameLayout root; any other root throws ClassCastException.
      return new PostDetailVoteBinding((FrameLayout) rootView, voteView);
    }
    // The error text carries the full package:type/entry name of vote_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
