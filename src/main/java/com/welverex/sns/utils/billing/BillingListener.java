package com.welverex.sns.utils.billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * 监听器
 */

public abstract class BillingListener {
    /**
     * 客户端准备就绪回调
     */
    public abstract void onReady();

    /**
     * 购买回调
     */
    public abstract void onPurchasesUpdated(List<Purchase> purchases);

    /**
     * 取消购买回调
     */
    public abstract void onCancelled();


    /**
     * 购买失败回调
     *
     * @param code    错误码
     * @param message 错误信息
     */
    public abstract void onError(int code, String message);
}
