package com.example.threelibrary.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import itemclick.OnItemClickListener;

/**
 * A list adapter over its own copy of the items: a subclass gives each item's layout and binds it.
 */
public class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<SmartViewHolder> {
    protected final List<T> list = new ArrayList<>();
    private OnItemClickListener listener;

    public BaseRecyclerAdapter(Collection<T> items) {
        if (items != null) {
            list.addAll(items);
        }
    }

    public BaseRecyclerAdapter() {
    }

    /** The layout of the item's row. */
    protected int getLayoutId(T item) {
        return 0;
    }

    /** Fills the row of item at position, whose view type is viewType. */
    protected void onBindItem(SmartViewHolder holder, List<T> list, T item, int position, int viewType) {
    }

    @Override
    public int getItemViewType(int position) {
        return getLayoutId(list.get(position));
    }

    @NonNull
    @Override
    public SmartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SmartViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SmartViewHolder holder, int position) {
        final T item = list.get(position);
        final int viewType = getItemViewType(position);
        holder.itemView.setOnClickListener(listener == null ? null : v -> {
            int at = holder.getAdapterPosition();
            if (at != RecyclerView.NO_POSITION) {
                listener.onItemClick(list.get(at), at, viewType);
            }
        });
        // After the row's listener, so a row that binds its own click on its root keeps it.
        onBindItem(holder, list, item, position, viewType);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public BaseRecyclerAdapter<T> setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        notifyDataSetChanged();
        return this;
    }

    /** Shows items in place of the current ones. */
    public BaseRecyclerAdapter<T> refresh(Collection<T> items) {
        list.clear();
        if (items != null) {
            list.addAll(items);
        }
        notifyDataSetChanged();
        return this;
    }

    public BaseRecyclerAdapter<T> refresh() {
        notifyDataSetChanged();
        return this;
    }

    /** Adds items after the current ones. */
    public BaseRecyclerAdapter<T> loadMore(Collection<T> items) {
        if (items != null) {
            int start = list.size();
            list.addAll(items);
            notifyItemRangeInserted(start, items.size());
        }
        return this;
    }

    public void notifyListChanged() {
        notifyDataSetChanged();
    }

    /** Takes items and redraws the row at position. */
    public void refreshItem(List<T> items, int position) {
        list.clear();
        list.addAll(items);
        notifyItemChanged(position);
    }

    public List<T> getList() {
        return list;
    }
}
