package com.welverex.sns.adapter;

import com.chad.library.a.a.b_2;
import com.chad.library.a.a.c_2;
import com.welverex.sns.R;
import com.welverex.sns.bean.AccounDetailVo;

/**
 * Rows of coin changes: what and when on the left, the coins on the right.
 */
public class AccountDetailAdapter extends b_2<AccounDetailVo, c_2> {
    public AccountDetailAdapter() {
        super(R.layout.item_wallet_row);
    }

    @Override
    protected void a(c_2 helper, AccounDetailVo item) {
        helper.setText(R.id.row_left_tv, item.getNote() + "\n" + item.getTime())
                .setText(R.id.row_right_tv, item.getCoin());
    }
}
