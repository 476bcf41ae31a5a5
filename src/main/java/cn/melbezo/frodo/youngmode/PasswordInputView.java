/*
 * Edit text for a short password that hides its characters and instead draws one outlined circle
 * per position, filling the circles for characters already typed. onSizeChanged computes the dot
 * layout, and onTextChanged counts the characters and redraws. When the count reaches
 * passwordLength, it reports through CompareCallback: onPasswordSet when no compare target is set,
 * otherwise onMatch or onMismatch. The caret is pinned to the end, so input only grows or shrinks
 * at the tail.
 */
package cn.melbezo.frodo.youngmode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.xunzhijishu.ciyuanmao.R;

public class PasswordInputView extends AppCompatEditText {

    // 属性设置
    public int dotRadius = 20; // 点的半径
    public int filledCount = 0; // 已填充数量
    public int passwordLength = 4; // 密码长度
    public int primaryColor = Color.BLACK; // 主色调
    public int secondaryColor = Color.GRAY; // 次要颜色
    public int accentColor = Color.GRAY; // 强调色
    public int strokeWidth = 2; // 边框宽度

    public int dimColor = Color.GRAY;
    public int highlightColor = Color.BLUE;

    public Context context;
    public int viewWidth, viewHeight; // View的宽高
    public int cellWidth, dotSpacing; // 单元格宽度和点间距
    public RectF bounds = new RectF(); // 绘制区域
    public RectF tempRect = new RectF();

    public Paint filledDotPaint, emptyDotPaint, backgroundPaint, strokePaint, indicatorPaint;

    public int borderLeft = 0, borderTop = 0;
    public float firstDotX, centerY; // 第一个点的X坐标和Y中心

    /**
     * Null or empty means the next full entry is treated as setting a new password rather than
     * checking one.
     */
    public String comparePassword = null; // 要比较的密码
    public CompareCallback compareCallback; // 比较回调

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        primaryColor = getResources().getColor(R.color.CT_1);
        initPaints(); // 初始化画笔
        setBackgroundColor(0);
        setCursorVisible(false);
        // Limits input to passwordLength characters; the filter is built here, so later changes to
        // passwordLength do not update it.
        setFilters(new InputFilter[] {new InputFilter.LengthFilter(passwordLength)});
    }

    public final void drawDots(Canvas canvas) {
        // 绘制已填充的点
        for (int i = 0; i < filledCount; i++) {
            // Dot i sits at firstDotX plus i times twice the half-cell; with paddingLeft 20 and
            // firstDotX 70 the centres are 70, 170, 270 and 370.
            canvas.drawCircle(
                    firstDotX + (i * 2 * (firstDotX - getPaddingLeft())),
                    centerY,
                    dotRadius,
                    filledDotPaint
            );
        }
        // 绘制未填充的点
        for (int i = 0; i < passwordLength; i++) {
            // Outlines are drawn over every position, filled ones included, so each dot keeps its
            // ring.
            canvas.drawCircle(
                    firstDotX + (i * 2 * (firstDotX - getPaddingLeft())),
                    centerY,
                    dotRadius,
                    emptyDotPaint
            );
        }
    }

    // 创建画笔的工厂方法
    public final Paint createPaint(int strokeWidth, Paint.Style style, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(style);
        paint.setColor(color);
        paint.setAntiAlias(true);
        return paint;
    }

    // 初始化所有画笔
    public final void initPaints() {

        // The paints take the colour fields as they are when this runs, so changing primaryColor
        // afterwards needs another initPaints call.
        filledDotPaint = createPaint(5, Paint.Style.FILL, primaryColor);
        emptyDotPaint = createPaint(1, Paint.Style.STROKE, primaryColor);
        backgroundPaint = createPaint(2, Paint.Style.FILL, secondaryColor);
        strokePaint = createPaint(3, Paint.Style.STROKE, accentColor);
        indicatorPaint = createPaint(strokeWidth, Paint.Style.FILL, accentColor);
    }

    public String getPasswordString() {
        return getText().toString().trim();
    }

    public void setCompareTarget(String compareTarget, CompareCallback callback) {
        this.comparePassword = compareTarget;
        this.compareCallback = callback;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Super is not called, so the typed text itself is never drawn, only the dots.
        drawDots(canvas);
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // A collapsed caret is moved back to the end; a range selection is left as it is.
        if (selStart == selEnd) {
            // 光标位置不能改变 防止用户选中输入框文本
            setSelection(getText().length());
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        viewWidth = w - getPaddingLeft() - getPaddingRight();
        cellWidth = viewWidth / passwordLength;
        // Integer maths: w 440 with padding 20 on each side gives viewWidth 400, cellWidth 100,
        // firstDotX 50 + 20 = 70 and dotSpacing 400 / 6 = 66.
        firstDotX = viewWidth / passwordLength / 2 + getPaddingLeft();
        centerY = viewHeight / 2;
        dotSpacing = viewWidth / (passwordLength + 2);
        bounds.set(0, 0, viewWidth, viewHeight);

    }

    public int changeEnd = 0; // 本次文本变化的结束位置

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Typing a third character gives start 2 and lengthAfter 1, so changeEnd is 3.
        changeEnd = start + lengthAfter;
        // The count uses the raw length, while the callbacks compare and receive the trimmed text.
        filledCount = text.toString().length();
        if (filledCount == passwordLength && compareCallback != null) {
            if (TextUtils.isEmpty(comparePassword)) {
                compareCallback.onPasswordSet(getPasswordString());
            } else {
                if (TextUtils.equals(comparePassword, getPasswordString())) {
                    compareCallback.onMatch(getPasswordString());
                } else {
                    // With target 1234 and input 1235 this reports onMismatch with 1234, then
                    // 1235.
                    compareCallback.onMismatch(comparePassword, getPasswordString());
                }
            }
        }
        invalidate();
    }

    public void setComparePassword(CompareCallback compareCallback) {
        this.compareCallback = compareCallback;
    }

    public void setComparePassword(String comparePassword) {
        this.comparePassword = comparePassword;
    }

    public interface CompareCallback {

        /**
         * 密码匹配回调。
         *
         * @param inputPassword 用户输入的密码。
         */
        void onMatch(String inputPassword);

        /**
         * 密码不匹配回调。
         *
         * @param comparePassword 需要比较的密码。
         * @param inputPassword 用户输入的密码。
         */
        void onMismatch(String comparePassword, String inputPassword);


        /**
         * Called with the entry when it reaches full length and no compare target is set.
         */
        void onPasswordSet(String inputPassword);
    }
}
