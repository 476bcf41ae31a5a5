/*
 * Shows a list of feedback config entries in a RecyclerView, picking a holder and layout from each
 * entry's view type, and reports taps to one shared OnFeedbackListener as a numeric code plus a
 * FeedbackItem. Plain entries send code 1, or 6 when their action is 6; multiple-option taps send
 * 2, single-option taps send 3, and explain entries send 5. The input flow sends 4 three ways: an
 * item with id -101 when the dialog opens, -100 on cancel, and the typed text on confirm. Holders
 * read the listener and config they inherit from FeedbackViewHolder at click time. Expandable rows
 * with expand status 1 are attached to one ExpansionManager that is set to single-expand.
 */
package unnamed;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.xiaochuankeji.ui.expansion.ExpansionHeader;
import cn.xiaochuankeji.ui.expansion.ExpansionLayout;

import com.google.android.flexbox.FlexboxLayout;
import com.xunzhijishu.ciyuanmao.R;

import java.util.ArrayList;

public class FeedbackGeneralAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stays null until setItems runs; getItemCount then reports 0, so no row is bound against a
     * null list.
     */
    public ArrayList<FeedbackConfigs.FeedbackConfig> items;
    /**
     * Shared by every bound row, so all attached expansion layouts are coordinated by one manager.
     */
    public final ExpansionManager expansionManager = new ExpansionManager();

    public FeedbackGeneralAdapter() {
        expansionManager.setSingleExpand(true);
    }

    public void setItems(ArrayList<FeedbackConfigs.FeedbackConfig> items) {
        // Stores the caller's list itself and redraws every row; changes made to that list later
        // show only after another notify.
        this.items = items;
        notifyDataSetChanged();
    }

    public FeedbackGeneralView.OnFeedbackListener listener;

    public void setListener(FeedbackGeneralView.OnFeedbackListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty list falls back to the base type 0, which onCreateViewHolder maps to the
        // default layout.
        if (items != null && items.size() != 0) {
            FeedbackConfigs.FeedbackConfig item = items.get(position);
            return item.getViewType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FeedbackConfigs.FeedbackConfig item = items.get(position);
        if (holder instanceof FeedbackViewHolder) {
            FeedbackViewHolder feedbackViewHolder = (FeedbackViewHolder) holder;
            // bind runs before bindListener so the holder has its config in place before a
            // listener is handed to it.
            feedbackViewHolder.bind(item);
            feedbackViewHolder.bindListener(listener);
            ExpansionLayout expansionLayout = feedbackViewHolder.getExpansionLayout();
            // Only rows that return an ExpansionLayout and whose entry has expand status 1 reach
            // the manager; every other row is left out of the single-expand grouping.
            if (expansionLayout != null && (item.getExpandStatus() == 1)) {
                expansionManager.attach(expansionLayout);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Types 1, 6 and any unknown value share the default layout; 2 is multiple choice, 3
        // single choice, 4 input and 5 explain. Type 6 and type 1 build the same holder, and which
        // code a tap sends is decided later from the entry's action.
        if (viewType == 1) {
            viewHolder = new FeedbackDefaultViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_general_def, parent, false));
        } else if (viewType == 6) {
            viewHolder = new FeedbackDefaultViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_general_def, parent, false));
        } else if (viewType == 2) {
            viewHolder = new FeedbackMultipleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_general_multiple, parent, false));
        } else if (viewType == 3) {
            viewHolder = new FeedbackSingleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_general_single, parent, false));
        } else if (viewType == 4) {
            viewHolder = new FeedbackInputViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_general_input, parent, false));
        } else if (viewType == 5) {
            viewHolder = new FeedbackExplainViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_general_explain, parent, false));
        } else {
            viewHolder = new FeedbackDefaultViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_general_def, parent, false));
        }
        return viewHolder;
    }

    /**
     * Row that opens a text input dialog when tapped and reports the result under code 4.
     */
    public static class FeedbackInputViewHolder extends FeedbackViewHolder {

        public ImageView iconView;
        public TextView textView;

        public FeedbackInputViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.feedback_general_input_icon);
            textView = itemView.findViewById(R.id.feedback_general_input_text);

            View bgView = itemView.findViewById(R.id.feedback_general_input_bg);
            bgView.setBackgroundResource(R.drawable.shape_feedback_general_input_bg);

            // listener and config are read when the tap happens, so taps before binding, or with
            // no listener set, do nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && config != null) {
                        // Code 4 with id -101 is sent before the dialog opens, so the listener
                        // learns the input flow has started even if the user later cancels.
                        listener.onFeedbackSelected(4, new FeedbackItem(-101));
                        // The hint falls back to a fixed string when the config hint is empty, and
                        // the length limit falls back to 50 when the config value is 0 or less; a
                        // max length of 30 stays 30.
                        InputDialog dialog = new InputDialog(v.getContext(),
                                FeedbackInputViewHolder.this.config.getTitle(),
                                TextUtils.isEmpty(FeedbackInputViewHolder.this.config.getInputHint()) ? "\u8bf7\u8f93\u5165\u8fdd\u89c4\u7406\u7531\uff0c\u6700\u591a50\u4e2a\u5b57" : FeedbackInputViewHolder.this.config.getInputHint(),
                                FeedbackInputViewHolder.this.config.getMaxLength() > 0 ? FeedbackInputViewHolder.this.config.getMaxLength() : 50);
                        dialog.show(new InputDialog.InputCallback() {
                            @Override
                            public void onConfirm(String input) {
                                // Checked again because the callback runs only after the dialog
                                // closes, by which time the holder may have been rebound.
                                if (listener != null && config != null) {
                                    FeedbackItem feedbackItem = new FeedbackItem(config.getId(), config.getTitle(), input);
                                    // extra is copied only when non-empty, so an empty extra
                                    // leaves the item's extra unset.
                                    if (!TextUtils.isEmpty(config.getExtra())) {
                                        feedbackItem.setExtra(config.getExtra());
                                    }
                                    listener.onFeedbackSelected(4, feedbackItem);
                                }
                            }

                            @Override
                            public void onCancel() {
                                // A cancel is reported as id -100 under the same code 4 used for
                                // the open and confirm events.
                                listener.onFeedbackSelected(4, new FeedbackItem(-100));
                            }
                        });
                    }
                }
            });
        }

        @Override
        public void bind(FeedbackConfigs.FeedbackConfig config) {
            super.bind(config);
            // Every holder in this adapter uses the same icon rule: a non-empty URL wins;
            // otherwise a resource id of 0 or more is loaded; a negative id leaves the icon view
            // untouched.
            String title = config.getTitle();
            String url = config.getIconUrl();
            textView.setText(title);
            if (!TextUtils.isEmpty(url)) {
                AnimationLoader.loadUrl(iconView, url);
            } else {
                int iconResId = config.getIconRes();
                if (iconResId >= 0) {
                    AnimationLoader.loadResource(iconView, iconResId);
                }
            }
        }
    }

    /**
     * Row with an icon, a text and a divider; a tap reports the entry under code 5.
     */
    public static class FeedbackExplainViewHolder extends FeedbackViewHolder {

        public TextView textView;
        public ImageView iconView;

        public FeedbackExplainViewHolder(View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.feedback_general_explain_icon);
            textView = itemView.findViewById(R.id.feedback_general_explain_content);

            View lineView = itemView.findViewById(R.id.feed_back_explain_line);
            lineView.setBackgroundColor(Color.parseColor("#E8E8E8"));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener or a bound config there is nothing to report, so the tap
                    // is dropped.
                    if (listener == null || config == null) {
                        return;
                    }
                    FeedbackItem item = new FeedbackItem(config.getId());
                    if (!TextUtils.isEmpty(config.getExtra())) {
                        item.setExtra(config.getExtra());
                    }
                    // The explain URL is attached only when non-empty, so the listener can tell
                    // entries that have one from those that do not.
                    if (!TextUtils.isEmpty(config.getExplainUrl())) {
                        item.setExplainUrl(config.getExplainUrl());
                    }
                    listener.onFeedbackSelected(5, item);
                }
            });
        }

        @Override
        public void bind(FeedbackConfigs.FeedbackConfig config) {
            super.bind(config);
            String title = config.getTitle();
            String url = config.getIconUrl();
            textView.setText(title);
            if (!TextUtils.isEmpty(url)) {
                AnimationLoader.loadUrl(iconView, url);
            } else {
                int iconResId = config.getIconRes();
                if (iconResId >= 0) {
                    AnimationLoader.loadResource(iconView, iconResId);
                }
            }
        }
    }

    /**
     * Row used for types 1 and 6 and for any unknown type; a tap reports the entry id and any
     * extra.
     */
    public static class FeedbackDefaultViewHolder extends FeedbackViewHolder {

        public ImageView iconView;
        public TextView textView;

        public FeedbackDefaultViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.feedback_general_icon);
            textView = itemView.findViewById(R.id.feedback_general_text);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && config != null) {
                        FeedbackItem item = new FeedbackItem(config.getId());
                        if (!TextUtils.isEmpty(config.getExtra())) {
                            item.setExtra(config.getExtra());
                        }
                        // The code comes from the entry's action, not its view type: action 6
                        // sends 6, and any other action, such as 1 or 0, sends 1.
                        if (config.getAction() == 6) {
                            listener.onFeedbackSelected(6, item);
                        } else {
                            listener.onFeedbackSelected(1, item);
                        }
                    }
                }
            });
        }

        @Override
        public void bind(FeedbackConfigs.FeedbackConfig config) {
            super.bind(config);
            String title = config.getTitle();
            String url = config.getIconUrl();
            textView.setText(title);
            if (!TextUtils.isEmpty(url)) {
                AnimationLoader.loadUrl(iconView, url);
            } else {
                int iconResId = config.getIconRes();
                if (iconResId >= 0) {
                    AnimationLoader.loadResource(iconView, iconResId);
                }
            }
        }
    }

    /**
     * Expandable row with option chips and an optional input row; an option tap sends code 2, and
     * the input row follows the same -101, -100 and text sequence under code 4.
     */
    public static class FeedbackMultipleViewHolder extends FeedbackViewHolder {

        public final View.OnClickListener clickListener;
        public ImageView iconView;
        public TextView textView;
        public FlexboxLayout optionsLayout;
        public ExpansionLayout expansionLayout;
        public ExpansionHeader expansionHeader;
        public ViewGroup inputLayout;
        public View headerIndicator;

        public FeedbackMultipleViewHolder(View itemView) {
            super(itemView);
            // One listener instance serves every option view; the option is read back from the
            // tapped view's tag.
            clickListener = v -> onOptionClick(v);

            iconView = itemView.findViewById(R.id.feedback_general_multiple_icon);
            textView = itemView.findViewById(R.id.feedback_general_multiple_text);
            expansionLayout = itemView.findViewById(R.id.expansionLayout);
            expansionHeader = itemView.findViewById(R.id.expansionHeaderLayout);
            optionsLayout = itemView.findViewById(R.id.feedback_general_options_layout);
            inputLayout = itemView.findViewById(R.id.feedback_input_layout);

            View inputBgView = inputLayout.findViewById(R.id.feedback_general_input_bg);
            inputBgView.setBackgroundResource(R.drawable.shape_feedback_general_input_bg);

            ImageView inputIconView = inputLayout.findViewById(R.id.feedback_general_input_icon);
            inputIconView.setImageResource(R.drawable.ic_feedback_input);
            headerIndicator = itemView.findViewById(R.id.headerIndicator);

            // Hidden until bind sees input mode 1, so rows without input mode 1 never show the
            // input entry.
            inputLayout.setVisibility(View.GONE);

            inputLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && config != null) {
                        // Unlike the input holder, this dialog uses a fixed title, a fixed hint
                        // and a fixed limit of 50 instead of values from the config.
                        listener.onFeedbackSelected(4, new FeedbackItem(-101));
                        // 输入理由，不可超过50个字
                        InputDialog dialog = new InputDialog(v.getContext(), "\u5176\u4ed6\u95ee\u9898", "\u8bf7\u8f93\u5165\u8fdd\u89c4\u7406\u7531\uff0c\u6700\u591a50\u4e2a\u5b57", 50);
                        dialog.show(new InputDialog.InputCallback() {
                            @Override
                            public void onConfirm(String input) {
                                if (listener != null && config != null) {
                                    FeedbackItem feedbackItem = new FeedbackItem(config.getId(), config.getTitle(), input);
                                    if (!TextUtils.isEmpty(config.getExtra())) {
                                        feedbackItem.setExtra(config.getExtra());
                                    }
                                    listener.onFeedbackSelected(4, feedbackItem);
                                }
                            }

                            @Override
                            public void onCancel() {
                                listener.onFeedbackSelected(4, new FeedbackItem(-100));
                            }
                        });
                    }
                }
            });
        }

        @Override
        public void bind(FeedbackConfigs.FeedbackConfig config) {
            super.bind(config);
            String title = config.getTitle();
            String url = config.getIconUrl();
            textView.setText(title);
            if (!TextUtils.isEmpty(url)) {
                AnimationLoader.loadUrl(iconView, url);
            } else {
                int iconResId = config.getIconRes();
                if (iconResId >= 0) {
                    AnimationLoader.loadResource(iconView, iconResId);
                }
            }

            // The chips are rebuilt on every bind, and a null or empty option list clears them, so
            // a recycled row never keeps the previous entry's options.
            ArrayList<FeedbackConfigs.FeedbackOption> options = config.getOptions();
            if (options != null && options.size() > 0) {
                addOptions(options);
            } else {
                optionsLayout.removeAllViews();
            }

            int inputMode = config.getInputMode();
            if (inputMode == 1) {
                inputLayout.setVisibility(View.VISIBLE);
            } else {
                inputLayout.setVisibility(View.GONE);
            }

            // Status 1 turns on header toggling and calls g0(false) at once; any other status
            // turns toggling off and defers i0(false) with post, so it runs later on the view's
            // message queue.
            if (config.getExpandStatus() == 1) {
                expansionHeader.setToggleOnClick(true);
                expansionLayout.g0(false);
            } else {
                expansionHeader.setToggleOnClick(false);
                expansionLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        expansionLayout.i0(false);
                    }
                });
            }
            // The indicator shows only for status 1, matching the rows where the header can
            // toggle.
            headerIndicator.setVisibility(config.getExpandStatus() != 1 ? View.GONE : View.VISIBLE);
        }

        @Override
        public ExpansionLayout getExpansionLayout() {
            return expansionLayout;
        }

        /**
         * Clears the chips first, then inflates one chip per option in list order and tags it with
         * its option so onOptionClick can recover it.
         */
        public final void addOptions(ArrayList<FeedbackConfigs.FeedbackOption> options) {
            optionsLayout.removeAllViews();
            for (FeedbackConfigs.FeedbackOption option : options) {
                View v = LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_feedback_multiple_option, optionsLayout, false);
                TextView tv = v.findViewById(R.id.feedback_general_option_text);
                View bg = v.findViewById(R.id.feedback_general_option_bg);
                bg.setBackgroundResource(R.drawable.shape_feedback_general_input_bg);
                tv.setText(option.getText());
                v.setTag(option);
                v.setOnClickListener(clickListener);
                optionsLayout.addView(v);
            }
        }

        private void onOptionClick(View v) {
            Object object = v.getTag();
            // Views without an option tag are ignored.
            if (!(object instanceof FeedbackConfigs.FeedbackOption)) {
                return;
            }
            FeedbackConfigs.FeedbackOption option = (FeedbackConfigs.FeedbackOption) object;
            if (listener != null) {
                // The item carries the config id, then the option's value, then its text; code 2
                // marks it as a multiple-choice pick.
                FeedbackItem feedbackItem = new FeedbackItem(config.getId(), option.getValue(), option.getText());
                if (!TextUtils.isEmpty(config.getExtra())) {
                    feedbackItem.setExtra(config.getExtra());
                }
                listener.onFeedbackSelected(2, feedbackItem);
            }
        }
    }

    /**
     * Same expandable layout as the multiple holder but without the input row; option taps send
     * code 3.
     */
    public static class FeedbackSingleViewHolder extends FeedbackViewHolder {

        public final View.OnClickListener clickListener;
        public ImageView iconView;
        public TextView textView;
        public FlexboxLayout optionsLayout;
        public ExpansionLayout expansionLayout;
        public ExpansionHeader expansionHeader;
        public View headerIndicator;

        public FeedbackSingleViewHolder(View itemView) {
            super(itemView);
            clickListener = v -> onOptionClick(v);

            iconView = itemView.findViewById(R.id.feedback_general_single_icon);
            textView = itemView.findViewById(R.id.feedback_general_single_text);
            expansionLayout = itemView.findViewById(R.id.expansionLayout);
            expansionHeader = itemView.findViewById(R.id.expansionHeaderLayout);
            optionsLayout = itemView.findViewById(R.id.feedback_general_options_layout);
            headerIndicator = itemView.findViewById(R.id.headerIndicator);
        }

        /**
         * Same rebuild as the multiple holder, but each chip uses the single-option layout.
         */
        private void addOptions(ArrayList<FeedbackConfigs.FeedbackOption> options) {
            optionsLayout.removeAllViews();
            for (FeedbackConfigs.FeedbackOption option : options) {
                View v = LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_feedback_option, optionsLayout, false);
                TextView tv = v.findViewById(R.id.feedback_general_option_text);
                View bg = v.findViewById(R.id.feedback_general_option_bg);
                bg.setBackgroundResource(R.drawable.shape_feedback_general_input_bg);
                tv.setText(option.getText());
                v.setTag(option);
                v.setOnClickListener(clickListener);
                optionsLayout.addView(v);
            }
        }

        private void onOptionClick(View v) {
            Object object = v.getTag();
            if (!(object instanceof FeedbackConfigs.FeedbackOption)) {
                return;
            }
            FeedbackConfigs.FeedbackOption option = (FeedbackConfigs.FeedbackOption) object;
            if (listener != null) {
                FeedbackItem feedbackItem = new FeedbackItem(config.getId(), option.getValue(), option.getText());
                if (!TextUtils.isEmpty(config.getExtra())) {
                    feedbackItem.setExtra(config.getExtra());
                }
                // Code 3 tells the listener the option came from a single-choice row.
                listener.onFeedbackSelected(3, feedbackItem);
            }
        }

        @Override
        public void bind(FeedbackConfigs.FeedbackConfig config) {
            super.bind(config);
            String title = config.getTitle();
            String url = config.getIconUrl();
            textView.setText(title);
            if (!TextUtils.isEmpty(url)) {
                AnimationLoader.loadUrl(iconView, url);
            } else {
                int iconResId = config.getIconRes();
                if (iconResId >= 0) {
                    AnimationLoader.loadResource(iconView, iconResId);
                }
            }

            ArrayList<FeedbackConfigs.FeedbackOption> options = config.getOptions();
            if (options != null && options.size() > 0) {
                addOptions(options);
            } else {
                optionsLayout.removeAllViews();
            }

            // Same expansion rule as the multiple holder: status 1 toggles on click and calls
            // g0(false), and other statuses defer i0(false).
            if (config.getExpandStatus() == 1) {
                expansionHeader.setToggleOnClick(true);
                expansionLayout.g0(false);
            } else {
                expansionHeader.setToggleOnClick(false);
                expansionLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        expansionLayout.i0(false);
                    }
                });
            }
            headerIndicator.setVisibility(config.getExpandStatus() != 1 ? View.GONE : View.VISIBLE);
        }

        @Override
        public ExpansionLayout getExpansionLayout() {
            return expansionLayout;
        }
    }
}
