package com.garnenix.us.maga.ui.auth.region.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A list filed under index letters: the header adapters' items first, then the adapter's items
 * sorted and grouped by the first letter of their search key ("#" for anything else), each group
 * under its letter.
 */
public class IndexLayout extends FrameLayout {

    /** Items kept in the order given. */
    public static final int COMPARE_NONE = 0;
    /** Items sorted by index letter only. */
    public static final int COMPARE_INDEX = 1;
    /** Items sorted by index letter, then by their whole key (pinyin order for Chinese). */
    public static final int COMPARE_ALL = 2;

    private static final int TYPE_TITLE = 0;
    private static final int TYPE_CONTENT = 1;

    private final RecyclerView recyclerView;
    private final List<HeaderAdapter<?>> headerAdapters = new ArrayList<>();
    private final List<Object[]> rows = new ArrayList<>();
    private IndexAdapter<?> adapter;
    private int compareMode = COMPARE_NONE;

    public IndexLayout(Context context) {
        this(context, null);
    }

    public IndexLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    static String indexOf(String key) {
        if (key == null || key.isEmpty()) {
            return "#";
        }
        char first = Character.toUpperCase(key.charAt(0));
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setCompareMode(int mode) {
        compareMode = mode;
    }

    public <T> void setAdapter(IndexAdapter<T> adapter) {
        this.adapter = adapter;
        adapter.layout = this;
        recyclerView.setAdapter(new RowAdapter());
    }

    public <T> void addHeaderAdapter(HeaderAdapter<T> headerAdapter) {
        headerAdapters.add(headerAdapter);
    }

    /**
     * Rebuilds the rows from the header adapters and the adapter's current items.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void refreshIndex() {
        rows.clear();
        for (HeaderAdapter header : headerAdapters) {
            if (header.items.isEmpty()) {
                continue;
            }
            if (header.indexTitle != null) {
                rows.add(new Object[]{header.indexTitle});
            }
            for (Object item : header.items) {
                rows.add(new Object[]{null, item, header});
            }
        }
        if (adapter != null) {
            final IndexAdapter indexAdapter = adapter;
            List<Object> items = new ArrayList<>(indexAdapter.getItems());
            if (compareMode != COMPARE_NONE) {
                final Collator collator = Collator.getInstance(Locale.CHINA);
                Collections.sort(items, (a, b) -> {
                    String keyA = indexAdapter.getSearchKey(a);
                    String keyB = indexAdapter.getSearchKey(b);
                    int byIndex = indexOf(keyA).compareTo(indexOf(keyB));
                    if (byIndex != 0 || compareMode == COMPARE_INDEX) {
                        return byIndex;
                    }
                    return collator.compare(keyA == null ? "" : keyA, keyB == null ? "" : keyB);
                });
            }
            String lastIndex = null;
            for (Object item : items) {
                String index = indexOf(indexAdapter.getSearchKey(item));
                if (!index.equals(lastIndex)) {
                    rows.add(new Object[]{index});
                    lastIndex = index;
                }
                rows.add(new Object[]{null, item, null});
            }
        }
        RecyclerView.Adapter<?> rowAdapter = recyclerView.getAdapter();
        if (rowAdapter != null) {
            rowAdapter.notifyDataSetChanged();
        }
    }

    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return rows.get(position).length == 1 ? TYPE_TITLE : TYPE_CONTENT;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_TITLE) {
                TextView title = new TextView(parent.getContext());
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                title.setPadding(padding, padding / 4, padding, padding / 4);
                title.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(title) {
                };
            }
            return adapter.onCreateContentViewHolder(parent);
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Object[] row = rows.get(position);
            if (row.length == 1) {
                ((TextView) holder.itemView).setText((String) row[0]);
                return;
            }
            final Object item = row[1];
            final HeaderAdapter header = (HeaderAdapter) row[2];
            ((IndexAdapter) adapter).onBindContentViewHolder(holder, item);
            holder.itemView.setOnClickListener(v -> {
                if (header != null) {
                    header.dispatchItemClick(v, item);
                } else {
                    ((IndexAdapter) adapter).dispatchItemClick(v, item, holder.getBindingAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
