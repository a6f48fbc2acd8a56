/*
 * Binds VIP packages into the shared row layout, with the name on the left and the price on the
 * right. The screen sets the vip and svip flags before the rows are drawn. Rows already bound keep
 * their old text until they are bound again.
 */
package com.welverex.sns.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.VIPPackageBean;

/**
 * VIP packages; a user who is VIP already renews, and the selected one is highlighted.
 */
public class VipPackageAdapter extends BaseQuickAdapter<VIPPackageBean.ListBean, BaseViewHolder> {
    private boolean vip;
    private boolean svip;

    public VipPackageAdapter() {
        super(R.layout.item_wallet_row);
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setSvip(boolean svip) {
        this.svip = svip;
    }

    @Override
    protected void convert(BaseViewHolder helper, VIPPackageBean.ListBean item) {
        // Either flag adds the prefix: a package named "Monthly" reads "Renew: Monthly", and with
        // both flags false it reads just "Monthly".
        helper.setText(R.id.row_left_tv, (vip || svip ? "Renew: " : "") + item.getName())
                .setText(R.id.row_right_tv, item.getMoney());
        helper.itemView.setBackgroundColor(item.isSelected() ? Color.parseColor("#FFE3DF") : Color.WHITE);
    }
}
