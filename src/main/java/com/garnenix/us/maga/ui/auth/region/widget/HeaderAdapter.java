package com.garnenix.us.maga.ui.auth.region.widget;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Items an {@link IndexLayout} shows above its indexed list, under their own index title (and
 * their own entry, indicatorTitle, in the layout's index), drawn with the rows of the list's
 * adapter.
 */
public class HeaderAdapter<T> {

    public interface OnHeaderItemClickListener<T> {
        void onItemClick(View view, int index, T item);
    }

    final IndexAdapter<T> adapter;
    final String indexTitle;
    final String indicatorTitle;
    final List<T> items = new ArrayList<>();
    private OnHeaderItemClickListener<T> listener;

    public HeaderAdapter(IndexAdapter<T> adapter, String indexTitle, String indicatorTitle, List<T> items) {
        this.adapter = adapter;
        this.indexTitle = indexTitle;
        this.indicatorTitle = indicatorTitle;
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void setOnHeaderItemClickListener(OnHeaderItemClickListener<T> listener) {
        this.listener = listener;
    }

    void dispatchItemClick(View view, T item) {
        if (listener != null) {
            listener.onItemClick(view, items.indexOf(item), item);
        }
    }
}
