// Stand-in for the in-house LoginButtonNew (no artifact): a login button that turns busy (dimmed, not clickable) while its request runs.
package cn.xiaochuankeji.zuiyouLite.ui.login.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class LoginButtonNew extends AppCompatTextView {
    private boolean loading;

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

    private void setLoading(boolean loading) {
        this.loading = loading;
        setEnabled(!loading);
        setAlpha(loading ? 0.5f : 1f);
    }
}
