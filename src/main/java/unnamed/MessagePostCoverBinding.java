/*
 * Binds layout_message_post_cover to typed fields for its FrameLayout root, an EmojiTextView and
 * two ImageViews; inflate inflates without attaching, adds the root to the parent if asked, and
 * bind resolves each child by id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vanniktech.emoji.EmojiTextView;
import androidx.viewbinding.ViewBindings;
import com.xunzhijishu.ciyuanmao.R;

public final class MessagePostCoverBinding {
  public final FrameLayout rootView;

  public final EmojiTextView postContent;

  public final ImageView postCover;

  public final ImageView postVideo;

  public MessagePostCoverBinding(FrameLayout rootView, EmojiTextView postContent,
      ImageView postCover, ImageView postVideo) {
    this.rootView = rootView;
    this.postContent = postContent;
    this.postCover = postCover;
    this.postVideo = postVideo;
  }

  public static MessagePostCoverBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, a null parent makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.layout_message_post_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MessagePostCoverBinding bind(View rootView) {
    int id;
    // If postContent, postCover or postVideo is missing, break leaves id at that view's id and a
    // NullPointerException names it; the binding is built only after all three are found.
    missingId: {
      id = R.id.postContent;
      EmojiTextView postContent = (EmojiTextView) ViewBindings.findChildViewById(rootView, id);
      if (postContent == null) {
        break missingId;
      }

      id = R.id.postCover;
      ImageView postCover = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (postCover == null) {
        break missingId;
      }

      id = R.id.postVideo;
      ImageView postVideo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (postVideo == null) {
        break missingId;
      }

      // rootView must be a FrameLayout or the cast fails.
      return new MessagePostCoverBinding((FrameLayout) rootView, postContent, postCover, postVideo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
