/*
 * View binding for the message member list layout, holding the root LinearLayoutCompat and its
 * back button, list, title and top bar. inflate builds the layout and passes the root to bind.
 * bind looks up each child by id in a fixed order and throws with the resource name of the first
 * view it cannot find. Fields are final and set only by the constructor.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.melbezo.frodo.widget.common.SafeFontTextView;

import com.xunzhijishu.ciyuanmao.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MessageMemberListBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final RecyclerView messageList;

  @NonNull
  public final SafeFontTextView title;

  @NonNull
  public final FrameLayout topBar;

  public MessageMemberListBinding(@NonNull LinearLayoutCompat rootView, @NonNull ImageView back,
      @NonNull RecyclerView messageList, @NonNull SafeFontTextView title,
      @NonNull FrameLayout topBar) {
    this.rootView = rootView;
    this.back = back;
    this.messageList = messageList;
    this.title = title;
    this.topBar = topBar;
  }

  @NonNull
  @Override
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so nothing is attached and the root's XML layout params get no parent to
   * resolve against.
   */
  @NonNull
  public static MessageMemberListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated unattached, so the parent only supplies layout params. A true
   * attachToParent then adds the root explicitly, which needs a non-null parent.
   */
  @NonNull
  public static MessageMemberListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_message_member_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageMemberListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a failed lookup breaks out with id naming the
    // view that was missing, for the message below.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.messageList;
      RecyclerView messageList = ViewBindings.findChildViewById(rootView, id);
      if (messageList == null) {
        break missingId;
      }

      // The title id comes from com.horcrux.svg.R rather than the app's R class, so that id has to
      // match the title view in this layout.
      id = com.horcrux.svg.R.id.title;
      SafeFontTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.topBar;
      FrameLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayoutCompat; any other root
      // throws ClassCastException.
      return new MessageMemberListBinding((LinearLayoutCompat) rootView, back, messageList, title,
          topBar);
    }
    // getResourceName turns the numeric id into its readable package:type/name form for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
