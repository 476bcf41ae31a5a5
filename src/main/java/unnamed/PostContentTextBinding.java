/*
 * Binds the post content text layout, whose root is itself the ExpandableTextView, so rootView and
 * contentText hold the same view. inflate always inflates without attaching. It adds the view to
 * the parent only when z is true, and then binds it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnenix.us.maga.ui.widget.expand.ExpandableTextView;
import com.xunzhijishu.ciyuanmao.R;

public final class PostContentTextBinding {

    public final ExpandableTextView rootView;
    public final ExpandableTextView contentText;

    public PostContentTextBinding(ExpandableTextView rootView, ExpandableTextView expandableTextView) {
        this.rootView = rootView;
        this.contentText = expandableTextView;
    }

    public static PostContentTextBinding bind(View view) {
        // A null view throws a NullPointerException named rootView; a non-null view that is not an
        // ExpandableTextView throws a ClassCastException.
        if (view != null) {
            ExpandableTextView expandableTextView = (ExpandableTextView) view;
            return new PostContentTextBinding(expandableTextView, expandableTextView);
        }
        throw new NullPointerException("rootView");
    }

    /**
     * When z is true the parent must not be null, because it receives the inflated view.
     */
    public static PostContentTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean z) {
        View inflate = inflater.inflate(R.layout.layout_post_content_text, parent, false);
        if (z) {
            parent.addView(inflate);
        }
        return bind(inflate);
    }
}
