/*
 * Binds a topic header item view by finding its history icon, info text and title view children
 * and holding them together with the root FrameLayout. bind looks each child up in that order. It
 * stops at the first one that is missing and throws a NullPointerException naming that id's
 * resource.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.garnenix.us.maga.ui.discovery.view.TopicTitleView;
import androidx.viewbinding.ViewBindings;
import com.xunzhijishu.ciyuanmao.R;

public final class ItemTopicHeaderBinding {

    public final FrameLayout rootView;
    public final AppCompatImageView historyIcon;
    public final AppCompatTextView infoText;
    public final TopicTitleView titleView;

    public ItemTopicHeaderBinding(FrameLayout rootView, AppCompatImageView appCompatImageView, AppCompatTextView appCompatTextView, TopicTitleView topicTitleView) {
        this.rootView = rootView;
        this.historyIcon = appCompatImageView;
        this.infoText = appCompatTextView;
        this.titleView = topicTitleView;
    }

    public static ItemTopicHeaderBinding bind(View view) {
        // i always holds the id being looked up, so the final exception names the first missing
        // view. For example, if history is found but info is not, i holds the info id.
        int i = R.id.history;
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.history);
        if (appCompatImageView != null) {
            // The info id comes from com.horcrux.svg.R, while the other two ids come from the
            // app's R class.
            i = com.horcrux.svg.R.id.info;
            AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, com.horcrux.svg.R.id.info);
            if (appCompatTextView != null) {
                i = R.id.title_view;
                TopicTitleView topicTitleView = (TopicTitleView) ViewBindings.findChildViewById(view, R.id.title_view);
                if (topicTitleView != null) {
                    // The root is cast to FrameLayout, so bind needs a FrameLayout root or it
                    // throws a ClassCastException.
                    return new ItemTopicHeaderBinding((FrameLayout) view, appCompatImageView, appCompatTextView, topicTitleView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
