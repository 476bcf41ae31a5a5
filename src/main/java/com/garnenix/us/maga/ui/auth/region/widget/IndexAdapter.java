package com.garnenix.us.maga.ui.auth.region.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.IndexEntity;

/**
 * The items an {@link IndexLayout} files under index letters. Subclasses name each item's
 * search key and make and fill its rows.
 */
public abstract class IndexAdapter<T> {

    public interface OnItemClickListener<T> {
        /**
         * index: the item's place in the list given; position: its row in the indexed list.
         */
        void onItemClick(View view, int index, int position, T item);
    }

    public interface OnDataConvertedListener<T> {
        void onConverted(List<IndexEntity<T>> indexBars);
    }

    private final List<T> items = new ArrayList<>();
    private OnItemClickListener<T> itemClickListener;
    IndexLayout layout;

    /**
     * Replaces the items; listener is told once they are indexed and shown.
     */
    public void setItems(List<T> items, OnDataConvertedListener<T> listener) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        List<IndexEntity<T>> entities = new ArrayList<>();
        for (T item : this.items) {
            entities.add(new IndexEntity<>(IndexLayout.indexOf(getSearchKey(item)), item));
        }
        if (layout != null) {
            layout.refreshIndex();
        }
        if (listener != null) {
            listener.onConverted(entities);
        }
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    List<T> getItems() {
        return items;
    }

    void dispatchItemClick(View view, T item, int position) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, items.indexOf(item), position, item);
        }
    }

    /**
     * The text the item is sorted and indexed by.
     */
    public abstract String getSearchKey(T item);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T item);
}
