/*
 * Typed binding over a FrameLayout root holding a plain bottom view, a PostPollItemCore and two
 * text views, info and num. It offers bind alone, with no inflate and no ViewBinding interface, so
 * callers pass in a view that is already inflated. bind throws a NullPointerException naming the
 * first id not found.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.garnenix.us.maga.ui.maga.feed.view.PostPollItemCore;
import androidx.viewbinding.ViewBindings;
import com.xunzhijishu.ciyuanmao.R;

public final class PostPollItemBinding {
  public final FrameLayout rootView;

  public final View bottom;

  public final PostPollItemCore core;

  public final AppCompatTextView info;

  public final AppCompatTextView num;

  public PostPollItemBinding(FrameLayout rootView, View bottom,
      PostPollItemCore core, AppCompatTextView info,
      AppCompatTextView num) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.core = core;
    this.info = info;
    this.num = num;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static PostPollItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.bottom;
      // bottom stays a plain View, so a view of any class with this id is accepted without a cast.
      View bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = com.xunzhijishu.ciyuanmao.R.id.core;
      PostPollItemCore core = (PostPollItemCore) ViewBindings.findChildViewById(rootView, id);
      if (core == null) {
        break missingId;
      }

      // The info id comes from com.horcrux.svg.R while the other three come from
      // com.xunzhijishu.ciyuanmao.R; the lookup still searches this same root.
      id = com.horcrux.svg.R.id.info;
      AppCompatTextView info = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = com.xunzhijishu.ciyuanmao.R.id.num;
      AppCompatTextView num = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (num == null) {
        break missingId;
      }

      return new PostPollItemBinding((FrameLayout) rootView, bottom, core, info, num);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
