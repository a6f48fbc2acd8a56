/*
 * Lets one list of coin packages feed two kinds of view. As a BaseQuickAdapter it binds
 * RecyclerView rows through convert. As a ListAdapter it calls that same convert from getView, so
 * a GridView draws identical rows from the same data list. RecyclerView change notices are passed
 * on to the ListAdapter observers, so one notifyDataSetChanged reaches either kind of view.
 */
package com.welverex.sns.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.ChargePackageBean;

import java.util.List;

/**
 * Coin packages, checked one highlighted; serves a RecyclerView and, for the recharge dialog, a GridView.
 */
public class ChargePackageAdapter extends BaseQuickAdapter<ChargePackageBean.ListBean, BaseViewHolder> implements ListAdapter {
    /**
     * Holds the DataSetObservers that a GridView or ListView registers; it is filled only through
     * registerDataSetObserver.
     */
    private final DataSetObservable observers = new DataSetObservable();

    public ChargePackageAdapter() {
        super(R.layout.item_wallet_row);
        // Only the whole-list onChanged is passed on. GridView observers hear
        // notifyDataSetChanged, but not item-range notices such as inserts or removals.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                observers.notifyChanged();
            }
        });
    }

    public ChargePackageAdapter(BaseActivity activity, List<ChargePackageBean.ListBean> list) {
        this();
        setNewData(list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChargePackageBean.ListBean item) {
        // A null or empty note adds no blank second line. For example, coin "100" with note
        // "bonus" shows "100 coins" and then "bonus" on the next line, while an empty note shows
        // just "100 coins".
        String note = item.getNote() == null || item.getNote().isEmpty() ? "" : "\n" + item.getNote();
        helper.setText(R.id.row_left_tv, item.getCoin() + " coins" + note)
                .setText(R.id.row_right_tv, item.getMoney());
        helper.itemView.setBackgroundColor(item.isChecked() ? Color.parseColor("#FFE3DF") : Color.WHITE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated once and keeps its holder in the tag, so a recycled
            // convertView skips both the inflation and the view lookups.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallet_row, parent, false);
            convertView.setTag(new BaseViewHolder(convertView));
        }
        convert((BaseViewHolder) convertView.getTag(), getItem(position));
        return convertView;
    }

    @Override
    public int getCount() {
        return getData().size();
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return getData().isEmpty();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.unregisterObserver(observer);
    }
}
