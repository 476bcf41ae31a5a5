package com.garnenix.us.maga.ui.widget.expand;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import unnamed.EmojiProvider;
import unnamed.EmojiUtils;
import unnamed.UrlSpan;

/**
 * Body text view that replaces emoji with images on each setText and ties UrlSpans to the window
 * lifecycle, so they are attached only while shown.
 */
public class UrlSpanAndEmojiTextView extends DrawableAwareTextView {

    public interface ImageSpanController {

    }

    public float emojiSize;
    public boolean hasUrlSpans = false;
    public boolean urlSpansAttached = false;

    public UrlSpanAndEmojiTextView(Context context) {
        this(context, null);
    }

    public UrlSpanAndEmojiTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UrlSpanAndEmojiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        emojiSize = EmojiUtils.measureEmojiSize(this, attrs);
    }

    /**
     *  Attaches the UrlSpans once the view is on a window.
     */
    @Override public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachUrlSpans();
    }

    @Override public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        detachUrlSpans();
    }

    @Override public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();

        detachUrlSpans();
    }

    @Override public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();

        attachUrlSpans();
    }

    /**
     * Only becoming visible is handled; hiding does not detach, and attachUrlSpans checks
     * isShown() before attaching.
     */
    @Override public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            attachUrlSpans();
        }
    }

    /**
     * Invalidates the whole view instead of the drawable while UrlSpans are present.
     */
    @Override public void invalidateDrawable(Drawable drawable) {
        if (hasUrlSpans) {
            invalidate();
        } else {
            super.invalidateDrawable(drawable);
        }
    }

    /**
     * @param size size in px to draw emoji with.
     * @param invalidate if true re-applies the current text.
     */
    public final void setEmojiSizePx(int size, boolean invalidate) {
        emojiSize = size;
        if (invalidate) {
            setText(getText());
        }
    }

    /**
     * @param size size in px to draw emoji with.
     */
    public final void setEmojiSize(int size) {
        setEmojiSizePx(size, true);
    }

    /**
     * @param sizeRes size resource to draw emoji with.
     * @param invalidate if true re-applies the current text.
     */
    public final void setEmojiSizeFromRes(int sizeRes, boolean invalidate) {
        setEmojiSizePx(getResources().getDimensionPixelSize(sizeRes), invalidate);
    }

    /**
     * @param sizeRes size resource to draw emoji with.
     */
    public final void setEmojiSizeRes(int sizeRes) {
        setEmojiSizeFromRes(sizeRes, true);
    }

    /**
     * Get the custom measured size of the emoji
     *
     * @return the custom measured size or 0 if no custom size exists
     */
    public float getEmojiSize() {
        return emojiSize;
    }

    /**
     * Does nothing.
     */
    public final void applyImageSpanController(CharSequence sequence) {

    }


    /**
     * @param controller ignored; only re-applies the current text.
     */
    public void setImageSpanController(ImageSpanController controller) {
        applyImageSpanController(getText());
    }

    public final void unbindUrlSpan(UrlSpan span) {
        if (span != null) {
            if (span.getDrawable() != null) {
                unscheduleDrawable(span.getDrawable());
            }
            span.detach(this);
        }
    }

    /**
     * Gets the {@link UrlSpan}s of the current text. NULL if this {@link View} has no
     * {@link UrlSpan} or the text is not a non-empty {@link Spanned}.
     *
     * @return the found {@link UrlSpan}s.
     */
    private UrlSpan[] getUrlSpans() {
        if (!hasUrlSpans) {
            return null;
        }
        CharSequence text = getText();
        if (text instanceof Spanned && text.length() > 0) {
            // Spans are read from the current text, so they must be detached before it is
            // replaced; setText does this.
            return ((Spanned) text).getSpans(0, getText().length(), UrlSpan.class);
        }
        return null;
    }

    public final void attachUrlSpans() {
        // The flag guards against attaching twice; it is set only when at least one span was
        // attached.
        if (urlSpansAttached || !isShown()) {
            return;
        }
        UrlSpan[] spans = getUrlSpans();
        if (spans != null && spans.length != 0) {
            for (UrlSpan span : spans) {
                span.attach(this);
            }
            urlSpansAttached = true;
        }
    }

    /**
     * Detaches the UrlSpans from this view.
     */
    private void detachUrlSpans() {
        if (!urlSpansAttached) {
            return;
        }
        UrlSpan[] spans = getUrlSpans();
        if (spans != null && spans.length != 0) {
            for (UrlSpan span : spans) {
                unbindUrlSpan(span);
            }
            urlSpansAttached = false;
        }
    }

    @Override public void setText(CharSequence text, BufferType type) {
        if (isInEditMode() || text == null) {
            super.setText(text, type);
            return;
        }

        // Works on a copy, so the caller's text is never changed, and emoji replacement is applied
        // to the copy.
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        TextPaint paint = getPaint();
        Paint.FontMetrics fm = paint.getFontMetrics();
        // With no custom size, emoji match the font's line height, from ascent to descent.
        float defaultEmojiSize = fm.descent - fm.ascent;
        float scaledEmojiSize = emojiSize != 0 ? emojiSize : defaultEmojiSize;
        EmojiProvider.getInstance().replaceEmojis(getContext(), spannable, scaledEmojiSize, true);

        // The old spans are detached while getText() still returns the old text.
        if (hasUrlSpans) {
            detachUrlSpans();
        }
        // Check for URLSpans to attach listeners later
        if (text instanceof Spanned && text.length() > 0) {
            applyImageSpanController(text);
            // Spans are looked up on the caller's text, but it is the copy that is shown and
            // attached later.
            UrlSpan[] urlSpans = ((Spanned) text).getSpans(0, text.length(), UrlSpan.class);
            hasUrlSpans = urlSpans != null && urlSpans.length > 0;
        } else {
            hasUrlSpans = false;
        }

        // UrlSpans require a spannable buffer, so the requested buffer type is overridden when any
        // are present.
        if (hasUrlSpans) {
            super.setText(spannable, BufferType.SPANNABLE);
        } else {
            super.setText(spannable, type);
        }
        // Attach only after super#setText
        if (hasUrlSpans) {
            attachUrlSpans();
        }
    }

}
