/*
 * Binds fragment_msg_chat, whose root is itself a SmartRefreshLayout that wraps the RecyclerView
 * list. bind takes the root as refreshLayout and looks up only the list id, so rootView and
 * refreshLayout are one object. A missing list produces a NullPointerException carrying its
 * resource name.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xunzhijishu.ciyuanmao.R;

public final class FragmentMsgChatBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView list;

  private FragmentMsgChatBinding(@NonNull SmartRefreshLayout rootView, @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.list = list;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMsgChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMsgChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is false so the returned view is the SmartRefreshLayout root and not parent; adding
    // it afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_msg_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMsgChatBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before the list lookup, so a wrong root type throws ClassCastException
      // rather than the missing-id error.
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

      id = R.id.list;
      // list is the only id checked here; when it is absent, the message ends in ":id/list".
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // refreshLayout and the root argument are the same reference, so getRoot and refreshLayout
      // return one view.
      return new FragmentMsgChatBinding((SmartRefreshLayout) rootView, refreshLayout, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
