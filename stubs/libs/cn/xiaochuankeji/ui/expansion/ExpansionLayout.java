// Stand-in for the in-house ExpansionLayout (no artifact): a container that shows its content at full height when expanded and at no height when collapsed, sliding between the two.
package cn.xiaochuankeji.ui.expansion;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ExpansionLayout extends FrameLayout {

    /** Told each time the layout expands or collapses. */
    public interface Listener {
        void onExpansionChanged(ExpansionLayout layout, boolean expanded);
    }

    private final List<Listener> listeners = new ArrayList<>();
    private boolean expanded;
    /** Shown share of the content's height, 0 collapsed to 1 expanded. */
    private float fraction;
    private ValueAnimator animator;

    public ExpansionLayout(Context context) {
        this(context, null);
    }

    public ExpansionLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpansionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Collapses, sliding when {@code animated}. */
    public void g0(boolean animated) {
        setExpanded(false, animated);
    }

    /** Expands, sliding when {@code animated}. */
    public void i0(boolean animated) {
        setExpanded(true, animated);
    }

    public void toggle(boolean animated) {
        setExpanded(!expanded, animated);
    }

    private void setExpanded(boolean expand, boolean animated) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        boolean changed = expanded != expand;
        expanded = expand;
        float target = expand ? 1f : 0f;
        if (animated && isAttachedToWindow()) {
            animator = ValueAnimator.ofFloat(fraction, target);
            animator.setDuration(200);
            animator.addUpdateListener(animation -> {
                fraction = (float) animation.getAnimatedValue();
                requestLayout();
            });
            animator.start();
        } else {
            fraction = target;
            requestLayout();
        }
        if (changed) {
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onExpansionChanged(this, expand);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * fraction));
    }
}
