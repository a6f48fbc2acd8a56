// Stand-in for BaseRecyclerViewAdapterHelper's base adapter: a RecyclerView.Adapter over a data list,
// with an empty view and an item click listener. Subclasses give a layout id and bind each item in
// convert(K, T). K must be BaseViewHolder (the holder it creates).
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int EMPTY = -1;
    private final int layoutResId;
    private List<T> data;
    private View emptyView;
    private OnItemClickListener clickListener;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /** Binds one item to its row. */
    protected abstract void convert(K helper, T item);

    /** Replaces the data (null means empty). */
    public void setNewData(List<T> newData) {
        // Copies newData, so later changes to the caller's list do not reach the adapter;
        // BaseRecyclerViewAdapterHelper keeps the given list itself.
        data = newData == null ? new ArrayList<T>() : new ArrayList<>(newData);
        notifyDataSetChanged();
    }

    /** Appends to the data. */
    public void addData(Collection<? extends T> more) {
        // Redraws every row with notifyDataSetChanged, while the library's addData notifies only
        // the inserted range with notifyItemRangeInserted.
        data.addAll(more);
        notifyDataSetChanged();
    }

    /** Sets the item click listener. */
    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    public List<T> getData() {
        return data;
    }

    /** The item at position, or null outside the data. */
    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    /** Sets the view shown in place of the rows while the data is empty. */
    public void setEmptyView(View view) {
        emptyView = view;
        notifyDataSetChanged();
    }

    private boolean showsEmpty() {
        return data.isEmpty() && emptyView != null;
    }

    @Override
    public int getItemCount() {
        return showsEmpty() ? 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return showsEmpty() ? EMPTY : 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EMPTY) {
            if (emptyView.getParent() != null) ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            return (K) new BaseViewHolder(emptyView);
        }
        final K holder = (K) new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (clickListener != null && position != RecyclerView.NO_POSITION) {
                    clickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (!showsEmpty()) convert(holder, data.get(position));
    }
}
