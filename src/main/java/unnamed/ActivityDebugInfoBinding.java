/*
 * View binding for the debug info layout. inflate builds the layout, attaches it to a parent only
 * when asked, and hands it to bind. bind looks up the text view and toolbar by ID and wraps them
 * with the root ConstraintLayout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.xunzhijishu.ciyuanmao.R;
import com.garnenix.us.maga.ui.widget.toolbar.CommonNavBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityDebugInfoBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public final AppCompatTextView textView;

    public final CommonNavBar toolbar;

    public ActivityDebugInfoBinding(ConstraintLayout constraintLayout, AppCompatTextView appCompatTextView, CommonNavBar commonNavBar) {
        this.rootView = constraintLayout;
        this.textView = appCompatTextView;
        this.toolbar = commonNavBar;
    }

    public static ActivityDebugInfoBinding bind(View view) {
        // id tracks the view being looked up, so the exception can name the first one that is
        // missing.
        int id = R.id.text;
        AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.text);
        if (appCompatTextView != null) {
            id = com.xunzhijishu.ciyuanmao.R.id.toolbar;
            CommonNavBar commonNavBar = (CommonNavBar) ViewBindings.findChildViewById(view, com.xunzhijishu.ciyuanmao.R.id.toolbar);
            if (commonNavBar != null) {
                // The root view is cast to ConstraintLayout, so bind expects that type at the top
                // of the layout.
                return new ActivityDebugInfoBinding((ConstraintLayout) view, appCompatTextView, commonNavBar);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ActivityDebugInfoBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ActivityDebugInfoBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Inflated with attachToRoot false so the parent only supplies layout params; attaching is
        // done explicitly below when z is true.
        View inflate = layoutInflater.inflate(com.xunzhijishu.ciyuanmao.R.layout.activity_debug_info, viewGroup, false);
        // When z is true, viewGroup must be non-null, since addView is called on it.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
