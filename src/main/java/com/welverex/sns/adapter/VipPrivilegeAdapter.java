/*
 * Binds each VIP privilege into the shared row layout. Only the left text is filled, with the
 * privilege's name, so the right text keeps whatever the layout gives it.
 */
package com.welverex.sns.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.VIPPackageBean;

/**
 * One cell a VIP privilege.
 */
public class VipPrivilegeAdapter extends BaseQuickAdapter<VIPPackageBean.PrivilegeBean, BaseViewHolder> {
    public VipPrivilegeAdapter() {
        super(R.layout.item_wallet_row);
    }

    @Override
    protected void convert(BaseViewHolder helper, VIPPackageBean.PrivilegeBean item) {
        helper.setText(R.id.row_left_tv, item.getName());
    }
}
