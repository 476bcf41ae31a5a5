// Stand-in for the in-house LoginButtonNew (no artifact): a login button that turns busy (dimmed, not clickable) while its request runs.
package cn.xiaochuankeji.zuiyouLite.ui.login.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class LoginButtonNew extends AppCompatTextView {
    private boolean loading;
    private int enabledTextColor;
    private int enabledBackground;
    private int disabledTextColor;
    private int disabledBackground;

    public LoginButtonNew(Context context) {
        this(context, null);
    }

    public LoginButtonNew(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public LoginButtonNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isLoading() {
        return loading;
    }

    public void startLoading() {
        setLoading(true);
    }

    public void stopLoading() {
        setLoading(false);
    }

    /** Back to the idle state, clickable again. */
    public void reset() {
        setLoading(false);
    }

    /** Text colour and background (resource ids) drawn while enabled. */
    public void setEnabledStyle(int textColorRes, int backgroundRes) {
        enabledTextColor = textColorRes;
        enabledBackground = backgroundRes;
    }

    /** Text colour and background (resource ids) drawn while disabled. */
    public void setDisabledStyle(int textColorRes, int backgroundRes) {
        disabledTextColor = textColorRes;
        disabledBackground = backgroundRes;
    }

    /** Draws the style set for the current enabled state, when one was set. */
    public void applyStyle() {
        int textColor = isEnabled() ? enabledTextColor : disabledTextColor;
        int background = isEnabled() ? enabledBackground : disabledBackground;
        if (textColor != 0) {
            setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), textColor));
        }
        if (background != 0) {
            setBackgroundResource(background);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        applyStyle();
    }

    private void setLoading(boolean loading) {
        this.loading = loading;
        setEnabled(!loading);
        setAlpha(loading ? 0.5f : 1f);
    }
}
