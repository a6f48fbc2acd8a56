package com.welverex.sns.adapter;

import com.chad.library.a.a.b_2;
import com.chad.library.a.a.c_2;
import com.welverex.sns.R;
import com.welverex.sns.bean.VIPPackageBean;

/**
 * One cell a VIP privilege.
 */
public class VipPrivilegeAdapter extends b_2<VIPPackageBean.PrivilegeBean, c_2> {
    public VipPrivilegeAdapter() {
        super(R.layout.item_wallet_row);
    }

    @Override
    protected void a(c_2 helper, VIPPackageBean.PrivilegeBean item) {
        helper.setText(R.id.row_left_tv, item.getName());
    }
}
