// Stand-in for BaseRecyclerViewAdapterHelper's base adapter (obfuscated names kept as the callers use
// them): a RecyclerView.Adapter over a data list, with an empty view and an item click listener.
// Subclasses give a layout id and bind each item in a(K, T). K must be c_2 (the holder it creates).
package com.chad.library.a.a;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class b_2<T, K extends c_2> extends RecyclerView.Adapter<K> {
    private static final int EMPTY = -1;
    private final int layoutResId;
    private List<T> data;
    private View emptyView;
    private b_3 clickListener;

    public interface b_3 {
        void a(b_2 adapter, View view, int position);
    }

    public b_2(int layoutResId) {
        this(layoutResId, null);
    }

    public b_2(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /** Binds one item to its row. */
    protected abstract void a(K helper, T item);

    /** Replaces the data (null means empty). */
    public void a(List<T> newData) {
        data = newData == null ? new ArrayList<T>() : new ArrayList<>(newData);
        notifyDataSetChanged();
    }

    /** Appends to the data. */
    public void a(Collection<? extends T> more) {
        data.addAll(more);
        notifyDataSetChanged();
    }

    /** Sets the item click listener. */
    public void a(b_3 listener) {
        clickListener = listener;
    }

    public List<T> f() {
        return data;
    }

    /** The item at position, or null outside the data. */
    public T c(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    /** Sets the view shown in place of the rows while the data is empty. */
    public void e(View view) {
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
            return (K) new c_2(emptyView);
        }
        final K holder = (K) new c_2(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (clickListener != null && position != RecyclerView.NO_POSITION) {
                    clickListener.a(b_2.this, v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (!showsEmpty()) a(holder, data.get(position));
    }
}
