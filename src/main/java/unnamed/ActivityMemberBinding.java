/*
 * View binding for the activity_member layout, whose root must be a FrameLayout; bind uses that
 * one view as both rootLayout and contentLayout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xunzhijishu.ciyuanmao.R;
import androidx.viewbinding.ViewBinding;

public final class ActivityMemberBinding implements ViewBinding {

    public final FrameLayout contentLayout;

    @Override
    public FrameLayout getRoot() {
        return this.rootLayout;
    }

    public final FrameLayout rootLayout;

    public ActivityMemberBinding(FrameLayout rootLayout, FrameLayout contentLayout) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
    }

    public static ActivityMemberBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityMemberBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Inflates with attachToRoot false and adds the view itself only when asked, so root must
        // be non-null whenever attachToRoot is true.
        View view = inflater.inflate(R.layout.activity_member, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }

    public static ActivityMemberBinding bind(View rootView) {
        if (rootView == null) {
            // A null view throws a NullPointerException naming rootView; a view that is not a
            // FrameLayout fails the cast below with a ClassCastException.
            throw new NullPointerException("rootView");
        }
        FrameLayout frameLayout = (FrameLayout) rootView;
        return new ActivityMemberBinding(frameLayout, frameLayout);
    }
}
