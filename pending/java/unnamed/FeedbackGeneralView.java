/*
 * Builds a feedback panel from an inflated layout whose RecyclerView lists feedback items, and
 * shows that panel through a YouthHintDialog.Builder. The same builder dismisses the panel on a
 * root click or on release. Callers set configs and then call showConfigs. It logs and returns
 * early when configs are null or empty, or when the activity is destroyed or finishing. Otherwise
 * it shows the panel and hands the items to the adapter.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xunzhijishu.ciyuanmao.R;

public class FeedbackGeneralView {
    public final Activity activity;
    public FeedbackGeneralAdapter adapter;
    public FeedbackConfigs configs;
    public final RecyclerView feedbackList;
    public final View rootView;
    public final YouthHintDialog.Builder tracker;

    public interface OnFeedbackListener {
        void onFeedbackSelected(int index, FeedbackItem feedbackItem);
    }

    public FeedbackGeneralView(Activity activity) {
        this.activity = activity;
        // The view is inflated with no parent, so the layout_ attributes of the layout's root are
        // not applied here.
        View root = LayoutInflater.from(activity).inflate(R.layout.layout_feedback_general, null);
        this.rootView = root;
        this.feedbackList = (RecyclerView) root.findViewById(R.id.content_layout);
        // Must run after feedbackList is assigned, because it attaches the layout manager and the
        // adapter to that list.
        initRecyclerView();
        this.tracker = new YouthHintDialog.Builder(activity);
        final FeedbackGeneralView feedbackGeneralView = this;
        // Clicking anywhere on the panel's root dismisses it.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                feedbackGeneralView.onRootClick(view);
            }
        });
    }

    public void release() {
        this.tracker.dismiss();
    }

    public void setConfigs(FeedbackConfigs configs) {
        this.configs = configs;
    }

    public void setListener(OnFeedbackListener onFeedbackListener) {
        // The adapter is created in the constructor, so a listener set here reaches it unless the
        // public field has since been cleared.
        FeedbackGeneralAdapter feedbackGeneralAdapter = this.adapter;
        if (feedbackGeneralAdapter != null) {
            feedbackGeneralAdapter.setListener(onFeedbackListener);
        }
    }

    public final void initRecyclerView() {
        this.adapter = new FeedbackGeneralAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.rootView.getContext());
        this.feedbackList.setLayoutManager(linearLayoutManager);
        this.feedbackList.setAdapter(this.adapter);
    }

    public void showConfigs() {
        FeedbackConfigs feedbackConfigs = this.configs;
        if (feedbackConfigs == null) {
            AppLogger.error("FeedBackGeneralView", "configs is null");
        } else if (feedbackConfigs.getFeedBackConfigs() == null) {
            AppLogger.error("FeedBackGeneralView", "configs.getFeedBackConfigs() is null");
        } else if (this.configs.getFeedBackConfigs().size() <= 0) {
            AppLogger.error("FeedBackGeneralView", "configs.getFeedBackConfigs().size() <= 0");
        } else if (this.activity.isDestroyed() || this.activity.isFinishing()) {
            AppLogger.error("FeedBackGeneralView", "mActivity is null");
        } else {
            // The panel is shown before the items are set, so the list fills while it is already
            // visible.
            this.tracker.show(this.rootView);
            if (this.configs != null && this.adapter != null) {
                this.adapter.setItems(this.configs.getFeedBackConfigs());
            }
            for (int i = 0; i < this.configs.getFeedBackConfigs().size(); i++) {
                if (600 == this.configs.getFeedBackConfigs().get(i).getType()) {
                    return;
                }
            }
        }
    }

    public final void onRootClick(View v) {
        this.tracker.dismiss();
    }
}
