/*
 * Holds a start and end rectangle with their scales; the RectF arguments are stored by reference,
 * so later changes to them show through the getters.
 */
package unnamed;

import android.graphics.RectF;

/**
 * 起始和终点矩形区域及缩放比例
 */
public class RectPair {

    // 起始点矩形区域
    public RectF mStart;

    // 终点矩形区域
    public RectF mEnd;

    // 起始缩放比例
    public float mStartScale;

    // 结束缩放比例
    public float mEndScale;

    public RectPair(RectF start, RectF end, float startScale, float endScale) {
        mStart = start;
        mEnd = end;
        mStartScale = startScale;
        mEndScale = endScale;
    }

    public RectF getStart() {
        return mStart;
    }

    public float getEndScale() {
        return mEndScale;
    }

    public RectF getEnd() {
        return mEnd;
    }

    public float getStartScale() {
        return mStartScale;
    }

}
