/*
 * Tab container whose click listener first calls callOnClick on every direct child, for example so
 * a TabImageView starts its animation, then passes the click on to the listener given to
 * setOnClickListener.
 */
package cn.melbezo.frodo.widget.lottie;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class TabItemView extends FrameLayout {

    public TabItemView(Context context) {
        super(context);
    }

    public TabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(v -> dispatchClick(l, v));
    }

    public final void dispatchClick(final OnClickListener l,
            final View view) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            childView.callOnClick();
        }

        // A null listener is still wrapped, so the children are clicked but nothing else runs.
        if (l != null) {
            l.onClick(view);
        }
    }
}
