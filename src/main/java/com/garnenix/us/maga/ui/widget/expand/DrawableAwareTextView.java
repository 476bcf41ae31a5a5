/*
 * Routes every touch on this text view through a GestureDetector, which turns confirmed single
 * taps, long presses and double taps into calls on listeners held in fields rather than passed to
 * the superclass. A confirmed single tap is first hit-tested against the text layout:
 * findClickSpansAt maps the tap to a character offset, collects spans of the types from
 * getClickSpan, and wraps any span that isn't already a SpanClickListener in a reflective onClick
 * adapter. The first collected listener gets the tap; otherwise the plain click listener does. The
 * setters only store references, and the dispatch methods skip a null listener.
 */
package com.garnenix.us.maga.ui.widget.expand;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nullable;

import unnamed.Logger;
import unnamed.SpanClickListener;

public class DrawableAwareTextView extends AppCompatTextView {
    /**
     * Built once in the constructor and fed every event by onTouchEvent, so all click, long-click
     * and double-tap handling depends on it.
     */
    public final GestureDetector gestureDetector;
    /**
     * Stored by setOnClickListener instead of the superclass, so only dispatchClick fires it; when
     * null, a tap outside any span does nothing.
     */
    public View.OnClickListener clickListener;
    public View.OnLongClickListener longClickListener;
    public OnDoubleClickListener doubleClickListener;

    public DrawableAwareTextView(Context context) {
        this(context, null);
    }

    public DrawableAwareTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableAwareTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // onSingleTapConfirmed waits until the tap cannot become a double tap, so the first tap of
        // a double tap fires neither the span nor the click listener.
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
                dispatchLongClick();
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                super.onSingleTapUp(e);
                // Only the first listener is called when several spans cover the tapped character,
                // so getClickSpan's type order and then getSpans order decide which one wins.
                List<SpanClickListener> listeners = hitTestSpans(DrawableAwareTextView.this, e);
                if (listeners != null && !listeners.isEmpty()) {
                    listeners.get(0).onClick(DrawableAwareTextView.this);
                } else {
                    dispatchClick();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                dispatchDoubleClick();
                return true;
            }
        });
        setClickable(true);
    }

    /**
     * Static delegate to the instance hit test: null when there is no layout, the text is not
     * Spanned or the lookup failed, otherwise a possibly empty list.
     */
    public static List<SpanClickListener> hitTestSpans(DrawableAwareTextView textView, MotionEvent motionEvent) {
        return textView.findClickSpansAt(motionEvent);
    }

    /**
     * Wraps a span's public onClick(View) method, found by reflection, in a SpanClickListener.
     */
    public static SpanClickListener adaptOnClick(Object object) {
        // Returns null for null input or when the class has no public onClick(View), inherited
        // ones included; errors raised by the invoked method are printed and swallowed, so the
        // adapter itself never throws the checked reflection exceptions.
        if (object == null) return null;
        try {
            Method method = object.getClass().getMethod("onClick", View.class);
            return view -> {
                try {
                    method.invoke(object, view);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    e.printStackTrace();
                }
            };
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a new list on each call; ClickableSpan is queried before SpanClickListener, which
     * sets the priority used by the single-tap handler.
     */
    public List<Class> getClickSpan() {
        List<Class> clickSpan = new ArrayList<>();
        clickSpan.add(ClickableSpan.class);
        clickSpan.add(SpanClickListener.class);
        return clickSpan;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Returning true without calling the superclass claims the whole gesture, so TextView's
        // own touch handling never runs and taps reach listeners only through gestureDetector.
        gestureDetector.onTouchEvent(motionEvent);
        return true;
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        this.clickListener = l;
    }

    public void setOnDoubleClickListener(OnDoubleClickListener doubleClickListener) {
        this.doubleClickListener = doubleClickListener;
    }

    @Override
    public void setOnLongClickListener(@Nullable OnLongClickListener l) {
        this.longClickListener = l;
    }

    public void setSpanClickController(SpanClickController spanClickController) {

    }

    /**
     * hit test all the clickable spans in TextView
     *
     * @param e the down event
     */
    @Nullable
    public final List<SpanClickListener> findClickSpansAt(MotionEvent e) {
        try {
            // View coordinates become layout coordinates by removing padding and adding scroll,
            // e.g. x=50, paddingLeft=10, scrollX=0 gives xInText=40.
            int xInView = (int) e.getX() - getPaddingLeft();
            int yInView = (int) e.getY() - getPaddingTop();
            int xInText = xInView + getScrollX();
            int yInText = yInView + getScrollY();
            Layout layout = getLayout();
            if (layout == null) return null;
            if (!(layout.getText() instanceof Spanned)) return null;
            int line = layout.getLineForVertical(yInText);
            int offset = layout.getOffsetForHorizontal(line, xInText);
            float lineRight = layout.getLineRight(line);
            // Taps past the right end of the line are rejected, because getOffsetForHorizontal
            // still returns the line's end offset there and would otherwise match a span ending at
            // it.
            if (offset > getText().length() || xInText > lineRight)
                return null;
            // Widening the query to the preceding cursor position lets a span covering the
            // character just left of the hit offset be found.
            int startIndex = layout.getOffsetToLeftOf(offset);
            List<SpanClickListener> spans = new LinkedList<>();
            for (Class cls : getClickSpan()) {
                Object[] clickables = ((Spanned) layout.getText()).getSpans(startIndex, offset, cls);
                if (clickables == null) continue;
                for (Object span : clickables) {
                    if (span instanceof SpanClickListener) spans.add((SpanClickListener) span);
                    else {
                        SpanClickListener listener = adaptOnClick(span);
                        if (listener != null) spans.add(listener);
                    }
                }
            }
            return spans;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Logger.error("ClickableSpanTextView", throwable);
        }
        return null;
    }

    public void dispatchDoubleClick() {
        if (doubleClickListener != null) doubleClickListener.onDoubleClick(this);
    }

    public void dispatchLongClick() {
        if (longClickListener != null) longClickListener.onLongClick(this);
    }

    /**
     * Reached only from onSingleTapConfirmed, when no span claimed the tap.
     */
    public void dispatchClick() {
        if (clickListener != null) clickListener.onClick(this);
    }

    public interface SpanClickController {

    }

    /**
     * Set through setOnDoubleClickListener and fired from the detector's onDoubleTap.
     */
    public interface OnDoubleClickListener {
        void onDoubleClick(View v);
    }
}
