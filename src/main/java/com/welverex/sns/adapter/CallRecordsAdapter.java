package com.welverex.sns.adapter;

import android.content.Context;

import com.chad.library.a.a.b_2;
import com.chad.library.a.a.c_2;
import com.welverex.sns.R;
import com.welverex.sns.bean.CallRecordBean;

/**
 * Rows of calls: the other user and when on the left, the duration on the right.
 */
public class CallRecordsAdapter extends b_2<CallRecordBean, c_2> {
    public CallRecordsAdapter(Context context) {
        super(R.layout.item_wallet_row);
    }

    @Override
    protected void a(c_2 helper, CallRecordBean item) {
        helper.setText(R.id.row_left_tv, item.getNickname() + "\n" + item.getTime())
                .setText(R.id.row_right_tv, item.getDuration());
    }
}
