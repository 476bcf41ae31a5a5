/*
 * Holds the views of a message screen layout. inflate builds the layout and can attach it to a
 * parent. bind then looks up five required child views by ID and wraps them together with the
 * LinearLayoutCompat root. The lookups run in a fixed order, and the first missing view aborts
 * binding with a NullPointerException that names its resource.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnenix.us.maga.ui.widget.EmptyView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xunzhijishu.ciyuanmao.R;

public final class FollowedMessageBinding implements ViewBinding {
    public final ImageView backButton;
    public final EmptyView emptyView;
    public final RecyclerView messageList;
    public final LinearLayoutCompat rootView;
    public final SmartRefreshLayout refreshLayout;
    public final FrameLayout topBar;

    public FollowedMessageBinding(LinearLayoutCompat linearLayoutCompat, ImageView back, EmptyView emptyView, RecyclerView messageList, SmartRefreshLayout refreshLayout, FrameLayout topBar) {
        this.rootView = linearLayoutCompat;
        this.backButton = back;
        this.emptyView = emptyView;
        this.messageList = messageList;
        this.refreshLayout = refreshLayout;
        this.topBar = topBar;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return this.rootView;
    }

    public static FollowedMessageBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and does not attach.
        return inflate(inflater, null, false);
    }

    public static FollowedMessageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated with attach false and added by hand, so the binding's root
        // is the inflated view, not the parent. Passing attachToParent true with a null parent
        // throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_message_followed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FollowedMessageBinding bind(View rootView) {
        // id tracks which lookup is in progress and is updated before each one, so the failure
        // message names the first view not found.
        int id = R.id.back;
        ImageView back = (ImageView) ViewBindings.findChildViewById(rootView, R.id.back);
        if (back != null) {
            id = R.id.emptyView;
            EmptyView emptyView = (EmptyView) ViewBindings.findChildViewById(rootView, R.id.emptyView);
            if (emptyView != null) {
                id = R.id.messageList;
                RecyclerView rvMessage = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.messageList);
                if (rvMessage != null) {
                    id = R.id.refreshLayout;
                    SmartRefreshLayout refreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, R.id.refreshLayout);
                    if (refreshLayout != null) {
                        id = R.id.topBar;
                        FrameLayout flTopBar = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.topBar);
                        if (flTopBar != null) {
                            // The cast requires the layout root to be a LinearLayoutCompat; any
                            // other root type throws ClassCastException.
                            return new FollowedMessageBinding((LinearLayoutCompat) rootView, back, emptyView, rvMessage, refreshLayout, flTopBar);
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
