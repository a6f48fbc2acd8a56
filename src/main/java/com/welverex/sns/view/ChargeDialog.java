/*
 * Bottom dialog that lists recharge packages in a grid; tapping one marks it as the only checked
 * item, records its id and amount, starts a purchase and closes the dialog. The purchase runs
 * through callbacks: startBilling creates a BillingHelper and connects, the listener's onReady
 * launches the in-app purchase for the saved productId, and onPurchasesUpdated hands each returned
 * purchase to sendPurchaseToServer. That method posts the purchase signature, plus the original
 * purchase JSON encoded as Base64, to the recharge-finish endpoint, and shows the server's message
 * in a toast when the response code is not "0". productId is shared between the click handler and
 * the billing callbacks, so it must be set before startBilling is called.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.billingclient.api.Purchase;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.network.RequestHandler;
import com.google.gson.Gson;
import com.welverex.sns.R;
import com.welverex.sns.adapter.ChargePackageAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.ChargePackageBean;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.utils.BillingListenerAdapter;
import com.welverex.sns.utils.billing.BillingHelper;
import com.welverex.sns.utils.billing.BillingListener;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;

public class ChargeDialog extends Dialog {

    @BindView(R.id.package_grid)
    GridView gridView;
    private BaseActivity activity;
    private List<ChargePackageBean.ListBean> packageList;
    private String wxpayReferer;
    private ChargePackageAdapter adapter;
    private BillingHelper billingManager;


    private String productId;
    private String money;


    /**
     * Only the referer and the package list are taken from the bean; the adapter and grid are
     * built later, in onCreate.
     */
    public ChargeDialog(@NonNull BaseActivity activity, ChargePackageBean bean) {
        super(activity, R.style.MyDialogStyle);
        this.activity = activity;
        this.wxpayReferer = bean.getWxpayReferer();
        this.packageList = bean.getList();
    }

    BillingListener billingListener = new BillingListenerAdapter() {
        @Override
        public void onReady() {
            // billingManager is assigned in startBilling before the connection starts, so this
            // guard only matters if onReady arrives without that call.
            if (billingManager != null) {
                // "inapp" is the Play Billing product type for one-time purchases.
                billingManager.purchase(productId, "inapp");
            }
        }

        @Override
        public void onPurchasesUpdated(List<Purchase> purchases) {
            // A null or empty list is ignored; each purchase is sent to the server in its own
            // request.
            if (purchases != null && purchases.size() > 0) {
                for (Purchase purchase : purchases) {
                    sendPurchaseToServer(purchase);
                }
            }
        }

        @Override
        public void onCancelled() {
            // Cancellation and errors are only logged, so the user sees no message.
            Log.e("TAG", "取消购买");
        }

        @Override
        public void onError(int code, String message) {
            Log.e("TAG", "购买失败[code：" + code + ",message：" + message + "]");
        }
    };


    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Every package is unchecked first, so exactly one stays checked after the tap.
            for (ChargePackageBean.ListBean listBean : packageList) {
                listBean.setChecked(false);
            }
            ChargePackageBean.ListBean listBean = packageList.get(position);
            listBean.setChecked(true);
            adapter.notifyDataSetChanged();
            productId = listBean.getId();
            money = listBean.getMoney();
            // The purchase starts before the dialog closes; the billing callbacks keep using this
            // dialog's fields and activity after dismissal.
            startBilling();
            dismiss();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.charge_dialog);
        ButterKnife.bind(this);
        adapter = new ChargePackageAdapter(activity, packageList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(itemClickListener);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();// 获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//宽高可设置具体大小
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        // Dimming is turned off after the attributes are applied, so the screen behind the sheet
        // stays undimmed.
        dialogWindow.setDimAmount(0f);
    }


    //发送购买的凭据给服务端
    private void sendPurchaseToServer(Purchase purchase) {
        if (purchase == null) return;
        String data = purchase.getOriginalJson();
        String base64Data = "";
        try {
            // NO_WRAP keeps the Base64 output on one line; if encoding throws, base64Data keeps
            // its initial value and is still sent.
            base64Data = new String(Base64.encode(data.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("signature", purchase.getSignature());
        map.put("signature_data", base64Data);
        RequestHandler.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                // The response is re-parsed from its string form; code "0" counts as success and
                // stays silent, while any other code shows its message.
                BaseBean baseBean = new Gson().fromJson(data.toString(), BaseBean.class);
                if (!"0".equals(baseBean.getCode())) {
                    ToastUtils.show(activity, baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object error) {
            }
        }, "post", map, "api/wallet.recharge/GooglePayFinish");
    }

    //开始购买
    public void startBilling() {
        billingManager = new BillingHelper(activity, billingListener);
        // The purchase itself is not started here; it waits for the listener's onReady after the
        // connection completes.
        billingManager.startConnection(null);
    }

    @OnClick(R.id.iv_close_dialog)
    public void closeDialog() {
        this.dismiss();
    }
}
