/*
 * Keeps one List as the adapter's data and calls the matching notify method after each change so
 * the RecyclerView redraws. Subclasses bind the rows and call onItemClick or onSelectionStarted
 * from their view holders to reach whichever listener the screen set.
 */
package com.solnenia.musicdownloader.base;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's list adapters: the context, the backing list and the click and selection
 * listeners. Some members stand under two names, as their callers use both.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final Context context;
    /**
     * Starts as an empty ArrayList. setItems replaces it with the caller's own list object, which
     * getItems, getData and getSongs then return, so later outside changes to that list show up
     * here without any notify.
     */
    protected List<T> items = new ArrayList<>();
    private ItemClickListener itemClickListener;
    private ItemLongClickListener itemLongClickListener;

    public BaseRecyclerAdapter(@NonNull Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        // setItems accepts null, and in that case the count is 0.
        return items == null ? 0 : items.size();
    }

    public void setItems(List<T> items) {
        this.items = items;
        // The whole list is redrawn, since the old and new lists are not compared.
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    public void setData(List<T> data) {
        setItems(data);
    }

    public void addData(List<T> data) {
        // The first new row sits at the old size. For example, 10 items plus 5 new ones give
        // notifyItemRangeInserted(10, 5). The list must be mutable, because addAll throws on a
        // fixed-size or unmodifiable list.
        int start = items.size();
        items.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    public void clearData() {
        // Clears the list in place, so a list handed in through setItems is emptied for its owner
        // too.
        items.clear();
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return items;
    }

    /** The list as the song adapters hand it on; raw so that adapters of other items may narrow it. */
    @SuppressWarnings("rawtypes")
    public List getSongs() {
        return items;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setItemClickListener(ItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(ItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    protected void onItemClick(int position, View view) {
        // Without a listener the click is dropped.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, view);
        }
    }

    protected void dispatchItemClick(int position, View view) {
        onItemClick(position, view);
    }

    /** Tells the long-click listener how many items are selected now. */
    protected void onSelectionStarted(int count) {
        if (itemLongClickListener != null) {
            // The listener receives a count of selected items, not a position.
            itemLongClickListener.onItemLongClick(count);
        }
    }

    protected void onSelectionCountChanged(int count) {
        onSelectionStarted(count);
    }

    public interface ItemClickListener {
        void onItemClick(int position, View view);
    }

    public interface ItemLongClickListener {
        void onItemLongClick(int count);
    }
}
