/*
 * Text view that passes all-caps changes and input filters through an EmojiTextHelper bound to
 * itself, and initializes that helper once per instance.
 */
package unnamed;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A compatible implementation of a normal EmojiTextView.
 */

public class EmojiTextView2 extends AppCompatTextView {

    /**
     * Created on first use by getEmojiTextViewHelper, so the overrides still find a helper even if
     * they run before initEmojiSupport.
     */
    public EmojiTextHelper emojiHelper;

    /**
     * Guards initEmojiSupport so that the helper's initialize runs at most once for this view.
     */
    public boolean initialized;

    public EmojiTextView2(Context context) {
        super(context);
        initEmojiSupport();
    }

    public EmojiTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initEmojiSupport();
    }

    @Override
    public void setAllCaps(boolean allCaps) {
        super.setAllCaps(allCaps);
        getEmojiTextViewHelper().setAllCaps(allCaps);
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        // The superclass stores the array the helper returns, not the caller's array.
        super.setFilters(getEmojiTextViewHelper().getFilters(filters));
    }

    private EmojiTextHelper getEmojiTextViewHelper() {
        if (emojiHelper == null) {
            emojiHelper = new EmojiTextHelper(this);
        }
        return emojiHelper;
    }

    private void initEmojiSupport() {
        if (!initialized) {
            initialized = true;
            getEmojiTextViewHelper().initialize();
        }
    }
}
