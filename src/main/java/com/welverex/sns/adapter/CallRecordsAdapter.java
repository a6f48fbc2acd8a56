/*
 * Binds call records into the same two-text row layout that the wallet lists use, one call to a
 * row.
 */
package com.welverex.sns.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.CallRecordBean;

/**
 * Rows of calls: the other user and when on the left, the duration on the right.
 */
public class CallRecordsAdapter extends BaseQuickAdapter<CallRecordBean, BaseViewHolder> {
    public CallRecordsAdapter(Context context) {
        super(R.layout.item_wallet_row);
    }

    @Override
    protected void convert(BaseViewHolder helper, CallRecordBean item) {
        // A newline puts the nickname above the time on the left, and the duration string is shown
        // unformatted on the right.
        helper.setText(R.id.row_left_tv, item.getNickname() + "\n" + item.getTime())
                .setText(R.id.row_right_tv, item.getDuration());
    }
}
