/*
 * Wraps the measuring and drawing of AppCompatTextView in a catch for IndexOutOfBoundsException.
 * On failure it logs the exception and replaces the text with its plain String form. It then
 * measures again at once, or leaves the spanless text to the next draw.
 */
package cn.melbezo.frodo.widget.common;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import unnamed.Logger;

/**
 * Text view that survives text the platform cannot lay out (some emoji and span mixes throw
 * while measuring or drawing): the text is then shown again without its spans.
 */
public class SafeFontTextView extends AppCompatTextView {

    public SafeFontTextView(Context context) {
        this(context, null);
    }

    public SafeFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SafeFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (IndexOutOfBoundsException e) {
            Logger.e("SafeFontTextView", e);
            // toString drops every span, which is where the failure lies; onMeasure must still
            // record a measured size, so super runs a second time, and if that also throws, the
            // exception propagates.
            setText(getText().toString());
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (IndexOutOfBoundsException e) {
            Logger.e("SafeFontTextView", e);
            // setText asks for a new layout and redraw, so the spanless text appears on the next
            // frame; the frame that failed is not drawn again here.
            setText(getText().toString());
        }
    }
}
