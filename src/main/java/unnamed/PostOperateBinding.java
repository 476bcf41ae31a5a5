/*
 * A binding for a layout whose root is itself a PostOperateActivityView; bind casts that root and
 * stores it as both rootView and contentView.
 */
package unnamed;

import android.view.View;

import com.garnenix.us.maga.ui.maga.feed.view.PostOperateActivityView;

public final class PostOperateBinding {
    public final PostOperateActivityView rootView;

    public final PostOperateActivityView contentView;

    public PostOperateBinding(PostOperateActivityView rootView, PostOperateActivityView contentView) {
        this.rootView = rootView;
        this.contentView = contentView;
    }

    public static PostOperateBinding bind(View rootView) {
        // A null root throws NullPointerException with the message "rootView", and a root of any
        // other type fails the cast with ClassCastException.
        if (rootView != null) {
            PostOperateActivityView view = (PostOperateActivityView) rootView;
            return new PostOperateBinding(view, view);
        }
        throw new NullPointerException("rootView");
    }
}
