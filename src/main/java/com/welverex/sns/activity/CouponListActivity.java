/*
 * Fetches the user's recharge coupons once in initData, shows each coupon's note in a plain list
 * and hands the tapped coupon's id back to the caller. The coupons list and the adapter's rows are
 * filled together in one loop, so a row position points to the same coupon in both.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.common.sns.callback.HttpCallback;
import com.common.sns.network.RequestHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.RechargeCouponBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists the user's recharge coupons; a tap returns its coupon_id with result code 101.
 */
public class CouponListActivity extends BaseActivity {
    /**
     * Runs parallel to the adapter's rows: entry i is the coupon whose note is shown in row i.
     */
    private final List<RechargeCouponBean> coupons = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.coupon_list_activity;
    }

    @Override
    protected void initView() {
        super.initView();
        ListView listView = findViewById(R.id.coupon_lv);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the third row (position 2) returns coupons.get(2)'s coupon_id under
                // result code 101 and closes the screen.
                setResult(101, new Intent().putExtra("coupon_id", coupons.get(position).getCoupon_id()));
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", "0");
        params.put("_rows", "100");
        RequestHandler.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                // The response body is read as a JSON string into a list wrapper. This callback
                // uses adapter, so initView must have run before a response arrives.
                BaseListBean<RechargeCouponBean> bean = new Gson().fromJson((String) o,
                        new TypeToken<BaseListBean<RechargeCouponBean>>() {
                        }.getType());
                // Rows are added only for code "0" with a non-null list. Any other reply, or
                // onFail, leaves the list as it was.
                if ("0".equals(bean.getCode()) && bean.getData() != null && bean.getData().getList() != null) {
                    for (RechargeCouponBean coupon : bean.getData().getList()) {
                        coupons.add(coupon);
                        adapter.add(coupon.getNote());
                    }
                }
            }

            @Override
            public void onFail(Object o) {
            }
        }, "post", params, "api/Wallet.Recharge/rechargeCoupon");
    }
}
