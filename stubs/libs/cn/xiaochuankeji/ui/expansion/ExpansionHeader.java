// Stand-in for the in-house ExpansionHeader (no artifact): a header row that, when tapped, expands or collapses the ExpansionLayout that follows it in the same parent.
package cn.xiaochuankeji.ui.expansion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ExpansionHeader extends FrameLayout {
    private boolean toggleOnClick = true;

    public ExpansionHeader(Context context) {
        this(context, null);
    }

    public ExpansionHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpansionHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnClickListener(v -> {
            if (toggleOnClick) {
                ExpansionLayout layout = findExpansionLayout();
                if (layout != null) {
                    layout.toggle(true);
                }
            }
        });
    }

    public void setToggleOnClick(boolean toggleOnClick) {
        this.toggleOnClick = toggleOnClick;
    }

    private ExpansionLayout findExpansionLayout() {
        if (!(getParent() instanceof ViewGroup)) {
            return null;
        }
        ViewGroup parent = (ViewGroup) getParent();
        for (int i = parent.indexOfChild(this) + 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ExpansionLayout) {
                return (ExpansionLayout) child;
            }
        }
        return null;
    }
}
