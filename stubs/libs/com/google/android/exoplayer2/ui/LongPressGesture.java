// Stand-in for the ExoPlayer fork's LongPressGesture (not served by Maven): tells a listener when a press on a view has lasted past the long-press time and when that press ends.
package com.google.android.exoplayer2.ui;

import android.view.MotionEvent;
import android.view.View;

public final class LongPressGesture {

    public interface LongPressListener {
        void onLongPress();

        void onLongPressEnd();
    }

    private final LongPressListener listener;
    private boolean pressing;

    /** Listens on the view's own long click, which also keeps that press from counting as a click. */
    public LongPressGesture(View view, LongPressListener listener) {
        this.listener = listener;
        view.setOnLongClickListener(v -> {
            pressing = true;
            listener.onLongPress();
            return true;
        });
    }

    /** To be given every touch event of the view, so the end of a long press is seen. */
    public void onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (pressing && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            pressing = false;
            listener.onLongPressEnd();
        }
    }
}
