/*
 * Holds the last video size, rotation and scale type given through its setters. Each doMeasure
 * turns a parent's measure specs into a width and height, which getMeasuredWidth and
 * getMeasuredHeight return until the next call. The boolean setters report whether the value
 * changed, so the caller can tell when a new measure is needed.
 */
package unnamed;

import android.view.View;

/**
 * Works out the size of a view that shows video, from the space its parent offers, the video's
 * size and rotation, and the scale type: 0 fits the video inside the space, 1 fills the space
 * (the parent crops what overflows), 2 keeps the video's own size and shrinks it only when it does
 * not fit. The aspect ratio of the video is kept in every case.
 */
public final class VideoMeasureHelper {

    private final View view;
    private int videoWidth;
    private int videoHeight;
    private int videoRotation;
    private int scaleType;
    private boolean forceScaleFillTypeParent;
    private int measuredWidth;
    private int measuredHeight;

    public VideoMeasureHelper(View view) {
        this.view = view;
    }

    /**
     * Returns true when the size changed.
     */
    public boolean setVideoSize(int videoWidth, int videoHeight) {
        boolean changed = this.videoWidth != videoWidth || this.videoHeight != videoHeight;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        return changed;
    }

    public void setVideoRotation(int videoRotation) {
        this.videoRotation = videoRotation;
    }

    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
    }

    /**
     * While set, the video fills the space whatever the scale type. Returns true when it changed.
     */
    public boolean setForceScaleFillTypeParent(boolean force) {
        boolean changed = forceScaleFillTypeParent != force;
        forceScaleFillTypeParent = force;
        return changed;
    }

    public int getMeasuredWidth() {
        return measuredWidth;
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }

    public void doMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A view turned by a quarter shows its width along the parent's height.
        if (videoRotation == 90 || videoRotation == 270) {
            // For 90 or 270 the specs trade places, and the width and height worked out below
            // follow the swapped axes.
            int spec = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = spec;
        }
        // Fallback while the video size is unknown: an exact or at-most spec gives its size, and
        // an unspecified one gives the video dimension, which is then zero.
        int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
            int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
            int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
            int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
            float videoRatio = (float) videoWidth / videoHeight;
            if (widthMode != View.MeasureSpec.UNSPECIFIED && heightMode != View.MeasureSpec.UNSPECIFIED) {
                float spaceRatio = (float) widthSize / heightSize;
                boolean wider = videoRatio > spaceRatio;
                int type = forceScaleFillTypeParent ? 1 : scaleType;
                // Type 2 keeps the native size only when it fits both ways; otherwise it falls
                // through to fit, as does any value other than 1.
                if (type == 2 && videoWidth <= widthSize && videoHeight <= heightSize) {
                    width = videoWidth;
                    height = videoHeight;
                } else if (type == 1 ? !wider : wider) {
                    width = widthSize;
                    // The cast truncates, so the kept ratio can be off by up to a pixel.
                    height = (int) (widthSize / videoRatio);
                } else {
                    height = heightSize;
                    width = (int) (heightSize * videoRatio);
                }
            } else if (widthMode != View.MeasureSpec.UNSPECIFIED) {
                width = widthSize;
                height = (int) (widthSize / videoRatio);
            } else if (heightMode != View.MeasureSpec.UNSPECIFIED) {
                height = heightSize;
                width = (int) (heightSize * videoRatio);
            } else {
                width = videoWidth;
                height = videoHeight;
            }
        }
        measuredWidth = width;
        measuredHeight = height;
    }
}
