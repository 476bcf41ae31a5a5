/*
 * View binding for the member list layout. bind looks up six children in order: back button, empty
 * view, recycler, refresh layout, title and top bar. It wraps them with the root LinearLayout, and
 * the first missing one ends the chain with a NullPointerException naming its resource. inflate
 * creates the layout without attaching it, adds it to the parent only when asked, then binds it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.melbezo.frodo.widget.common.SafeFontTextView;

import com.garnenix.us.maga.ui.widget.EmptyView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xunzhijishu.ciyuanmao.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityMemberListBinding implements ViewBinding {

    public final ImageView backButton;

    public final EmptyView emptyView;

    public final LinearLayout rootView;

    public final RecyclerView recyclerView;

    public final SmartRefreshLayout refreshLayout;

    public final SafeFontTextView titleView;

    public final FrameLayout topBar;

    public ActivityMemberListBinding(LinearLayout linearLayout, ImageView imageView, EmptyView emptyView, RecyclerView recyclerView, SmartRefreshLayout smartRefreshLayout, SafeFontTextView safeFontTextView, FrameLayout frameLayout) {
        this.rootView = linearLayout;
        this.backButton = imageView;
        this.emptyView = emptyView;
        this.recyclerView = recyclerView;
        this.refreshLayout = smartRefreshLayout;
        this.titleView = safeFontTextView;
        this.topBar = frameLayout;
    }

    public static ActivityMemberListBinding bind(View view) {
        // Each step sets id before its lookup, so when, for example, the recycler is missing, the
        // message names R.id.recycler.
        int id = R.id.back;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.back);
        if (imageView != null) {
            id = R.id.emptyView;
            EmptyView emptyView = (EmptyView) ViewBindings.findChildViewById(view, R.id.emptyView);
            if (emptyView != null) {
                id = R.id.recycler;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recycler);
                if (recyclerView != null) {
                    id = R.id.refreshLayout;
                    SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(view, R.id.refreshLayout);
                    if (smartRefreshLayout != null) {
                        // The title ID comes from the svg library's R class rather than the app's,
                        // and the lookup still expects a SafeFontTextView.
                        id = com.horcrux.svg.R.id.title;
                        SafeFontTextView safeFontTextView = (SafeFontTextView) ViewBindings.findChildViewById(view, com.horcrux.svg.R.id.title);
                        if (safeFontTextView != null) {
                            id = R.id.topBar;
                            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.topBar);
                            if (frameLayout != null) {
                                // Casting the root to LinearLayout means the layout's top element
                                // must be that type, or a ClassCastException follows.
                                return new ActivityMemberListBinding((LinearLayout) view, imageView, emptyView, recyclerView, smartRefreshLayout, safeFontTextView, frameLayout);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ActivityMemberListBinding inflate(LayoutInflater layoutInflater) {
        // The single-argument form inflates with no parent and no attachment.
        return inflate(layoutInflater, null, false);
    }

    public static ActivityMemberListBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot is false, so adding to the parent happens only in the explicit step below.
        View inflate = layoutInflater.inflate(R.layout.activity_member_list, viewGroup, false);
        // When z is true, viewGroup must be non-null or addView throws.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
