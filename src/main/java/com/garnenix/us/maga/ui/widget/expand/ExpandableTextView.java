/*
 * Shows a text body cut to a fixed number of lines, with a small "expand" label overlaid right
 * after the last visible character, and after expanding an optional "collapse" label after the
 * final line. setText stores the full text, hides both labels and registers a one-shot pre-draw
 * listener. On the next pre-draw that listener reads the content view's layout, cuts the text so
 * the label fits, sets the label's left margin and makes it visible. onMeasure sets the content
 * view's line limit from `expanded`. toggle flips that flag, re-applies the text, records the
 * state in an optional map and notifies the listener.
 */
package com.garnenix.us.maga.ui.widget.expand;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xunzhijishu.ciyuanmao.R;

import java.util.HashMap;

import unnamed.TextFormatter;
import androidx.core.content.ContextCompat;

/**
 * Holds three children: the content view first, and both toggles aligned to its bottom edge and
 * moved along it only by their left margin.
 */
public class ExpandableTextView extends RelativeLayout {

    /**
     * onTap fires for single taps on the content, and for toggle taps or long presses when not
     * expandable. onDoubleTap fires for double taps that do not toggle. onLongPress fires only
     * while expandable. onExpandChanged receives the new state after each toggle.
     */
    public interface ExpandListener {

        void onTap();

        void onDoubleTap();

        void onLongPress();

        void onExpandChanged(boolean expanded);
    }

    //视图
    public UrlSpanAndEmojiTextView contentView;
    //正文末尾的展开按钮
    public TextView expandToggle;
    //正文末尾的收起按钮
    public TextView collapseToggle;
    //展开、收起的点击监听器
    public ExpandListener expandListener;

    /**
     * Only read in initViews, where its last two characters get the link color, so changing it
     * after construction has no effect.
     */
    public String expandText = " ...点击展开";

    /**
     * Only read in initViews when the collapse toggle is created.
     */
    public String collapseText = "   收起";

    public int textColorRes = R.color.CT_M;
    /**
     * Applied to both toggles by setToggleTextColor, which initViews calls after creating them, so
     * it replaces the expand toggle's initial color.
     */
    public int toggleColorRes = R.color.C_LINK;
    //正文可见区域的最大行数
    public int maxCollapsedLines = 8;

    /**
     * Line limit used by onMeasure while expanded; unlimited unless setMaxLines is called.
     */
    public int maxExpandedLines = Integer.MAX_VALUE;
    //设置此字段为false可以永久锁定展开状态
    public boolean expandable = true;

    /**
     * Read by onMeasure and the pre-draw listener, flipped by toggle, and kept across saved state.
     * getIsExpand does not read it.
     */
    public boolean expanded = false;

    public float letterSpacing = 0.0f;

    /**
     * Full text as last given to setText; toggle re-applies it in both directions.
     */
    public CharSequence realSequence;

    /**
     * Text as last cut by the pre-draw listener, ending where the visible toggle begins.
     */
    public CharSequence shortSequence;
    //是否需要截短
    public boolean overflowed = false;
    //展开后是否显示"收起"按钮
    public boolean showUnExpandText = true;

    /**
     * Runs once per registration. The collapsed branch runs when the text has more lines than the
     * limit and is not expanded. The expanded branch places the collapse toggle after the final
     * line.
     */
    public ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {

        @Override
        public boolean onPreDraw() {
            try {
                // Removing itself first keeps the setText calls below from running this cut again
                // on the already cut text during the next pre-draw.
                ExpandableTextView.this.contentView.getViewTreeObserver().removeOnPreDrawListener(ExpandableTextView.this.preDrawListener);

                Layout layout = ExpandableTextView.this.contentView.getLayout();
                if (layout != null && layout.getLineCount() > ExpandableTextView.this.maxCollapsedLines && !ExpandableTextView.this.expanded) {
                    ExpandableTextView.this.overflowed = true;
                    // A toggle that has never been laid out measures 0 wide, so its text is
                    // measured with its paint instead, rounded to nearest, for example 57.4
                    // becomes 57.
                    ExpandableTextView.this.toggleWidth = ExpandableTextView.this.expandToggle.getMeasuredWidth();
                    if (ExpandableTextView.this.toggleWidth == 0) {
                        Paint paint = ExpandableTextView.this.expandToggle.getPaint();
                        ExpandableTextView.this.toggleWidth = (int) (paint.measureText(ExpandableTextView.this.expandToggle.getText().toString()) + 0.5f);
                    }
                    int offset;
                    // Compares the width of the last visible line with the inner width. The
                    // default cut drops the last character of that line.
                    float maxLineWidth = layout.getLineWidth(ExpandableTextView.this.maxCollapsedLines - 1);
                    int maxLineWidth2 = ExpandableTextView.this.getMeasuredWidth() - ExpandableTextView.this.getPaddingLeft() - ExpandableTextView.this.getPaddingRight();
                    offset = layout.getLineEnd(ExpandableTextView.this.maxCollapsedLines - 1) - 1;
                    // If the whole layout is narrower than the toggle, no extra cut is made and
                    // the toggle starts where the last line ends.
                    if (layout.getWidth() <= ExpandableTextView.this.toggleWidth) {
                        setToggleMarginLeft((int) layout.getLineWidth(ExpandableTextView.this.maxCollapsedLines - 1));
                    } else {
                        if (maxLineWidth > maxLineWidth2 - ExpandableTextView.this.toggleWidth) {
                            offset = layout.getOffsetForHorizontal(ExpandableTextView.this.maxCollapsedLines - 1, maxLineWidth2 - ExpandableTextView.this.toggleWidth);
                            setToggleMarginLeft(maxLineWidth2 - ExpandableTextView.this.toggleWidth);
                        } else {
                            setToggleMarginLeft((int) layout.getLineWidth(ExpandableTextView.this.maxCollapsedLines - 1));
                        }
                    }

                    // subSequence keeps the spans that fall inside the kept range.
                    CharSequence text = ExpandableTextView.this.contentView.getText().subSequence(0, offset);
                    ExpandableTextView.this.shortSequence = text;
                    ExpandableTextView.this.contentView.setText(text, TextView.BufferType.SPANNABLE);
                    ExpandableTextView.this.expandToggle.setVisibility(View.VISIBLE);
                    ExpandableTextView.this.collapseToggle.setVisibility(GONE);
                } else if (layout != null && ExpandableTextView.this.showUnExpandText && layout.getLineCount() > maxCollapsedLines) {
                    ExpandableTextView.this.toggleWidth = ExpandableTextView.this.collapseToggle.getMeasuredWidth();
                    if (ExpandableTextView.this.toggleWidth == 0) {
                        Paint paint = ExpandableTextView.this.collapseToggle.getPaint();
                        ExpandableTextView.this.toggleWidth = (int) (paint.measureText(ExpandableTextView.this.collapseToggle.getText().toString()) + 0.5f);
                    }

                    int offset;
                    int marginLeft;
                    float maxLineWidth2 = layout.getLineWidth(layout.getLineCount() - 1);
                    int maxLineWidth = ExpandableTextView.this.getMeasuredWidth() - ExpandableTextView.this.getPaddingLeft() - ExpandableTextView.this.getPaddingRight() - ExpandableTextView.this.toggleWidth;

                    // If the collapse toggle fits after the final line it sits there; otherwise a
                    // newline is appended so the toggle starts a new line at margin 0.
                    if (maxLineWidth2 <= maxLineWidth) {
                        offset = layout.getLineEnd(layout.getLineCount() - 1);
                        marginLeft = (int) maxLineWidth2;
                    } else {
                        // No room for the toggle on the last line: move it to a new line
                        CharSequence withBreak = new SpannableStringBuilder(ExpandableTextView.this.contentView.getText()).append("\n");
                        ExpandableTextView.this.contentView.setText(withBreak, TextView.BufferType.SPANNABLE);
                        offset = withBreak.length();
                        marginLeft = 0;
                    }
                    ExpandableTextView.this.setUnExpandToggleMarginLeft(marginLeft);
                    CharSequence text = ExpandableTextView.this.contentView.getText().subSequence(0, offset);
                    ExpandableTextView.this.shortSequence = text;
                    ExpandableTextView.this.contentView.setText(text, TextView.BufferType.SPANNABLE);

                    ExpandableTextView.this.collapseToggle.setVisibility(View.VISIBLE);
                    ExpandableTextView.this.expandToggle.setVisibility(GONE);

                }

            } catch (Throwable th) {
                th.printStackTrace();
            }

            // Returning true lets the current frame draw.
            return true;
        }

    };

    /**
     * Optional map supplied from outside; toggle stores the new state under stateKey only when
     * both are set.
     */
    public HashMap<Long, Boolean> expandStates;

    public Long stateKey;

    /**
     * Set when the expand toggle is tapped; single taps on the content within 800 ms afterwards do
     * not reach onTap.
     */
    public long lastToggleTime = 0;

    /**
     * When false, toggles and long presses report onTap, double taps report onDoubleTap, and
     * nothing expands or collapses.
     */
    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    public ExpandableTextView(Context context) {
        super(context);
        this.initViews();
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    /**
     * Only the expanded flag is saved, not the text.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        SaveState saveState = new SaveState(parcelable);
        saveState.expanded = this.expanded;
        return saveState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Assumes the state came from onSaveInstanceState. requestLayout lets onMeasure apply the
        // restored line limit.
        SaveState saveState = (SaveState)state;
        super.onRestoreInstanceState(saveState.getSuperState());
        this.expanded = saveState.expanded;
        requestLayout();
    }

    public void setExpandableAction(ExpandListener listener) {
        this.expandListener = listener;
    }

    /**
     * Passes its arguments in order as (add, mult) to all three text views.
     */
    public void setLineSpacingMultiplier(float spacingAdd, float spacingMult) {
        this.contentView.setLineSpacing(spacingAdd, spacingMult);
        this.expandToggle.setLineSpacing(spacingAdd, spacingMult);
        this.collapseToggle.setLineSpacing(spacingAdd, spacingMult);
    }

    /**
     * unit is a TypedValue unit constant such as COMPLEX_UNIT_SP.
     */
    public void setTextSizeForAll(int unit, float size) {
        this.contentView.setTextSize(unit, size);
        this.expandToggle.setTextSize(unit, size);
        this.collapseToggle.setTextSize(unit, size);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The content child's width is changed before the parent measures. With an exact width it
        // fills the parent; otherwise it wraps its text.
        final int widthSpec = MeasureSpec.getMode(widthMeasureSpec);
        if(widthSpec == MeasureSpec.EXACTLY) {
            // Well done parent, we'll use your width
            this.contentView.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        } else {
            this.contentView.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
        }
        if(!expanded) {
            this.contentView.setMaxLines(maxCollapsedLines);
        } else {
            this.contentView.setMaxLines(maxExpandedLines);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Does nothing unless canToggle holds. A visible expand toggle means the text is currently
     * cut, so the flag is forced to collapsed first and the branch below expands.
     */
    public void toggle() {
        if(canToggle()) {
            if (this.expandToggle.getVisibility() == View.VISIBLE) {
                this.expanded = false;
            }
            // Collapsing goes through setText, which hides both toggles again and re-registers the
            // listener; the listener then shows the expand toggle once the new cut is known.
            // Expanding puts the full text on the content view without touching realSequence.
            if(this.expanded) {
                this.expanded = false;
                this.expandToggle.setVisibility(View.VISIBLE);
                this.collapseToggle.setVisibility(View.GONE);
                this.setText(getRealSequence());
            } else {
                this.expanded = true;
                this.expandToggle.setVisibility(View.GONE);
                this.contentView.getViewTreeObserver().addOnPreDrawListener(this.preDrawListener);
                this.contentView.setText(getRealSequence());
            }
            requestLayout();
            if (this.expandStates != null && this.stateKey != null) {
                this.expandStates.put(this.stateKey, this.expanded);
            }

            if(this.expandListener != null) {
                this.expandListener.onExpandChanged(this.expanded);
            }
        }
    }

    /**
     * Follows the collapse toggle, so it is false while expanded if showUnExpandText is off or the
     * text fits within the limit.
     */
    public boolean getIsExpand() {
        return this.collapseToggle.getVisibility() == View.VISIBLE;
    }

    /**
     * The listener is registered before the text is set so the next pre-draw sees the new layout.
     * Margin 0 clears the old toggle position.
     */
    public void setText(CharSequence charSequence) {
        this.realSequence = charSequence;
        this.setToggleMarginLeft(0);
        this.expandToggle.setVisibility(View.GONE);
        this.collapseToggle.setVisibility(View.GONE);

        this.contentView.getViewTreeObserver().addOnPreDrawListener(this.preDrawListener);

        if(!this.expanded){
            this.letterSpacing = this.contentView.getLetterSpacing();
        }

        this.contentView.setText(charSequence, TextView.BufferType.SPANNABLE);
    }

    public CharSequence getRealSequence() {
        return realSequence;
    }

    public CharSequence getShortSequence() {
        return shortSequence;
    }

    /**
     * Takes a color resource id, not a color value.
     */
    public void setTextColor(int colorResId) {
        this.textColorRes = colorResId;
        this.contentView.setTextColor(ContextCompat.getColor(getContext(), colorResId));
    }

    /**
     * Size is in scaled pixels, as TextView.setTextSize(float) uses.
     */
    public void setTextSize(float size) {
        this.contentView.setTextSize(size);
        this.expandToggle.setTextSize(size);
        this.collapseToggle.setTextSize(size);
    }

    /**
     * Changes the content and expand toggle only; the collapse toggle keeps its spacing.
     */
    public void setLineSpacing(float spacingAdd) {
        this.contentView.setLineSpacing(spacingAdd, 1.0f);
        this.expandToggle.setLineSpacing(spacingAdd, 1.0f);
    }

    /**
     * The pre-draw listener measures this text to size the cut.
     */
    public void setToggleText(CharSequence toggleText) {
        this.expandToggle.setText(toggleText);
    }

    public void setToggleTextColor(int colorResId) {
        this.toggleColorRes = colorResId;
        this.expandToggle.setTextColor(ContextCompat.getColor(getContext(), colorResId));
        this.collapseToggle.setTextColor(ContextCompat.getColor(getContext(), colorResId));
    }

    /**
     * Takes effect at the next measure and the next setText; the current cut is not redone.
     */
    public void setMaxCollapsedLines(int maxCollapsedLines) {
        this.maxCollapsedLines = maxCollapsedLines;
    }

    public void setMaxLines(int maxExpandedLines) {
        this.maxExpandedLines = maxExpandedLines;
    }

    public void setShowUnExpandText(boolean showUnExpandText) {
        this.showUnExpandText = showUnExpandText;
    }

    public void setTypeface(Typeface typeface) {
        this.contentView.setTypeface(typeface);
    }

    /**
     * Width in pixels of whichever toggle the pre-draw listener last placed.
     */
    public int toggleWidth;

    /**
     * Forwards every touch to the content view and consumes it, so touches on this layout's own
     * area act on the text.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        contentView.onTouchEvent(event);
        return true;
    }

    public final float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * The content view gets its id before the toggles are added because their ALIGN_BOTTOM rules
     * refer to it. bringToFront keeps each toggle drawn above the text.
     */
    public final void initViews() {
        this.contentView = new UrlSpanAndEmojiTextView(this.getContext());
        this.contentView.setIncludeFontPadding(false);
        this.contentView.setId(R.id.expand_content_view);
        this.contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips onTap for 800 ms after an expand toggle tap, so that tap does not also
                // count as a tap on the text.
                if(ExpandableTextView.this.expandListener != null && System.currentTimeMillis() - ExpandableTextView.this.lastToggleTime >= 800) {
                    ExpandableTextView.this.expandListener.onTap();
                }
            }
        });
        this.contentView.setOnDoubleClickListener(this::handleContentDoubleClick);
        this.contentView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // With toggling disabled, a long press is reported as a tap.
                if(!expandable) {
                    if(expandListener != null) {
                        expandListener.onTap();
                    }
                } else {
                    if(ExpandableTextView.this.expandListener != null) {
                        ExpandableTextView.this.expandListener.onLongPress();
                    }
                }
                return true;
            }
        });
        RelativeLayout.LayoutParams contentLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        this.addView(this.contentView, contentLayoutParams);

        this.expandToggle = new TextView(this.getContext());
        this.expandToggle.setIncludeFontPadding(false);
        this.expandToggle.setTextColor(ContextCompat.getColor(getContext(), R.color.CT_1));
        int linkColor = ContextCompat.getColor(getContext(), R.color.C_LINK);
        SpannableStringBuilder expandStr = new SpannableStringBuilder(this.expandText);
        // Colors only the last two characters with the link color; the rest keeps the toggle
        // color.
        expandStr.setSpan(new ForegroundColorSpan(linkColor),
                expandStr.length() - 2, expandStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        this.expandToggle.setText(expandStr, TextView.BufferType.SPANNABLE);
        RelativeLayout.LayoutParams toggleLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        toggleLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.expand_content_view);
        toggleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        this.addView(this.expandToggle, toggleLayoutParams);
        this.expandToggle.bringToFront();
        this.expandToggle.setVisibility(View.GONE);
        this.expandToggle.setOnClickListener(this::handleToggleClick);

        this.collapseToggle = new TextView(this.getContext());
        this.collapseToggle.setText(this.collapseText);
        // Must follow the creation of the collapse toggle because it sets the color on both
        // toggles.
        this.setToggleTextColor(this.toggleColorRes);
        RelativeLayout.LayoutParams unExpandToggleLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        unExpandToggleLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.expand_content_view);
        unExpandToggleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        this.addView(this.collapseToggle, unExpandToggleLayoutParams);
        this.collapseToggle.bringToFront();
        this.collapseToggle.setVisibility(View.GONE);
        this.collapseToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!expandable) {
                    if(expandListener != null) {
                        expandListener.onTap();
                    }
                } else {
                    if (collapseToggle.getVisibility() == View.VISIBLE) {
                        toggle();
                    }
                }
            }
        });

        // Adds 3 dp of line spacing to all three views.
        setLineSpacingMultiplier(dpToPx(3f), 1);
    }

    /**
     * Toggles when the text overflows the limit or is already cut; otherwise reports a double tap.
     */
    public final void handleContentDoubleClick(View v) {
        if (!this.expandable) {
            if (this.expandListener != null) {
                expandListener.onDoubleTap();
            }
            return ;
        }
        int lineCount = contentView.getLayout().getLineCount();
        if (lineCount > this.maxCollapsedLines || this.expandToggle.getVisibility() == VISIBLE) {
            toggle();
        } else {
            if (this.expandListener != null) {
                expandListener.onDoubleTap();
            }
        }
    }

    /**
     * Only a visible expand toggle triggers toggling; the time is stored for the single-tap
     * throttle.
     */
    public final void handleToggleClick(View v) {
        if (!this.expandable) {
            if (this.expandListener != null) {
                expandListener.onTap();
            }
            return ;
        }
        if (this.expandToggle.getVisibility() == View.VISIBLE) {
            this.toggle();
            this.lastToggleTime = System.currentTimeMillis();
        }
    }

    /**
     * Full text with more lines than the limit, or text already cut with the expand toggle
     * showing, both mean the state can change.
     */
    public final boolean canToggle() {
        return contentView.getLayout().getLineCount() > maxCollapsedLines || expandToggle.getVisibility() == VISIBLE;
    }

    /**
     * The margin counts from the parent's start edge because the toggle aligns to
     * ALIGN_PARENT_START.
     */
    private void setToggleMarginLeft(int marginLeft) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.expandToggle.getLayoutParams();
        layoutParams.leftMargin = marginLeft;
        this.expandToggle.setLayoutParams(layoutParams);
    }

    private void setUnExpandToggleMarginLeft(int marginLeft) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.collapseToggle.getLayoutParams();
        layoutParams.leftMargin = marginLeft;
        this.collapseToggle.setLayoutParams(layoutParams);
    }

    public void enableLinkMovement() {
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Formats the text, shows it through setText, then makes its link spans respond to taps.
     */
    public void setFormattedText(CharSequence text, String scene, Long status_id) {
        CharSequence content = TextFormatter.INSTANCE.format(text, scene, status_id);
        setText(content);
        enableLinkMovement();
    }

    /**
     * Parcelable state carrying the expanded flag on top of the parent state.
     */
    public static class SaveState extends BaseSavedState{

        public boolean expanded;

        public SaveState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads the Boolean written by writeToParcel; a missing value or a read failure leaves the
         * flag false.
         */
        public SaveState(Parcel source) {
            super(source);
            if(source != null){
                try {
                    Object obj = source.readValue(null);
                    if(obj != null){
                        this.expanded = (boolean)obj;
                    }
                } catch (Throwable t){
                }
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // Written as a boxed value to match readValue in the Parcel constructor.
            dest.writeValue(Boolean.valueOf(expanded));
        }

        /**
         * Required by Parcelable to rebuild the state from a Parcel.
         */
        public static final Creator<SaveState> CREATOR = new Creator<SaveState>() {

            @Override
            public SaveState createFromParcel(Parcel source) {
                return new SaveState(source);
            }

            @Override
            public SaveState[] newArray(int size) {
                return new SaveState[size];
            }

        };
    }

}
