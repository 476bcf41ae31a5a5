/*
 * Gives typed fields for a poll: its description, four option rows and the vote button, from the
 * layout_post_poll_view layout. inflate puts the layout into the given parent and binds against
 * that parent, so getRoot returns the parent rather than a root of the layout's own.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garnenix.us.maga.ui.maga.feed.view.PostPollItemView;
import com.xunzhijishu.ciyuanmao.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class PostPollViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView descText;

  @NonNull
  public final PostPollItemView item1;

  @NonNull
  public final PostPollItemView item2;

  @NonNull
  public final PostPollItemView item3;

  @NonNull
  public final PostPollItemView item4;

  @NonNull
  public final TextView voteButton;

  private PostPollViewBinding(@NonNull View rootView, @NonNull TextView descText,
      @NonNull PostPollItemView item1, @NonNull PostPollItemView item2,
      @NonNull PostPollItemView item3, @NonNull PostPollItemView item4,
      @NonNull TextView voteButton) {
    this.rootView = rootView;
    this.descText = descText;
    this.item1 = item1;
    this.item2 = item2;
    this.item3 = item3;
    this.item4 = item4;
    this.voteButton = voteButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PostPollViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the views go into it and it then serves as the root; null throws
    // with the message parent before inflating.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the inflated views to parent.
    inflater.inflate(R.layout.layout_post_poll_view, parent);
    return bind(parent);
  }

  @NonNull
  public static PostPollViewBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress when break leaves the block: with item1 and item2 found but
    // item3 absent, item4 and vote_button are never searched and the error names item3.
    int id;
    missingId: {
      id = R.id.desc_text;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.item1;
      PostPollItemView item1 = ViewBindings.findChildViewById(rootView, id);
      if (item1 == null) {
        break missingId;
      }

      id = R.id.item2;
      PostPollItemView item2 = ViewBindings.findChildViewById(rootView, id);
      if (item2 == null) {
        break missingId;
      }

      id = R.id.item3;
      PostPollItemView item3 = ViewBindings.findChildViewById(rootView, id);
      if (item3 == null) {
        break missingId;
      }

      id = R.id.item4;
      PostPollItemView item4 = ViewBindings.findChildViewById(rootView, id);
      if (item4 == null) {
        break missingId;
      }

      id = R.id.vote_button;
      TextView voteButton = ViewBindings.findChildViewById(rootView, id);
      if (voteButton == null) {
        break missingId;
      }

      // All four option rows must exist; a binding is never made with fewer.
      return new PostPollViewBinding(rootView, descText, item1, item2, item3, item4, voteButton);
    }
    // getResourceName yields package:type/entry, so the message names the exact id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
