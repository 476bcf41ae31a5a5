/*
 * Builds its children in code: a 14 dp icon and an 11 sp single-line text in a row, centred
 * vertically, with 6 dp side and 2 dp top and bottom padding. setTagItemShow fills both from a
 * UserTagBean and hides each part that has nothing to show. setMoreShow turns the same view into
 * the ellipsis entry, so one class serves both kinds of item.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garnenix.us.maga.ui.member.entity.UserTagBean;

/**
 * One tag of a member profile: its icon and its text, or the expand entry that shows the rest.
 */
public class TagItemView extends LinearLayout {

    private final ImageView icon;
    private final TextView text;

    public TagItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(6);
        setPadding(padding, dp(2), padding, dp(2));
        icon = new ImageView(context);
        addView(icon, new LayoutParams(dp(14), dp(14)));
        text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        text.setSingleLine(true);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Converts dp to pixels with the screen density and truncates the result. For example, 6 dp at
     * density 2.75 is 16.5, which becomes 16 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setTagItemShow(UserTagBean tag) {
        if (TextUtils.isEmpty(tag.url)) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            // Glide loads the image by url asynchronously into the icon, tied to this view's
            // context.
            Glide.with(getContext()).load(tag.url).into(icon);
        }
        text.setVisibility(TextUtils.isEmpty(tag.text) ? View.GONE : View.VISIBLE);
        // The text is set even when hidden, so the view always holds the tag's latest text.
        text.setText(tag.text);
    }

    public void setMoreShow() {
        icon.setVisibility(View.GONE);
        text.setVisibility(View.VISIBLE);
        text.setText("…");
    }
}
