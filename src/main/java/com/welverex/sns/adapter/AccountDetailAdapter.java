/*
 * Binds coin records into the shared two-text row layout, one record to a row, with
 * BaseQuickAdapter holding the list data.
 */
package com.welverex.sns.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.AccounDetailVo;

/**
 * Rows of coin changes: what and when on the left, the coins on the right.
 */
public class AccountDetailAdapter extends BaseQuickAdapter<AccounDetailVo, BaseViewHolder> {
    public AccountDetailAdapter() {
        super(R.layout.item_wallet_row);
    }

    @Override
    protected void convert(BaseViewHolder helper, AccounDetailVo item) {
        // A newline puts the note above the time on the left; the coin string goes on the right
        // exactly as received.
        helper.setText(R.id.row_left_tv, item.getNote() + "\n" + item.getTime())
                .setText(R.id.row_right_tv, item.getCoin());
    }
}
