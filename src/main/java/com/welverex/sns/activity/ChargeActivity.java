/*
 * Runs the recharge screen: it shows a notice strip, the default coupon, the recharge packages and
 * the current coin balance. onResume calls loadCoupon, whose result calls loadPackages with the
 * first coupon's id or with "", and a coupon picked in CouponListActivity reloads the packages
 * with that id. Choosing a package, by tapping it or pressing the charge button, follows the
 * payType config value. "1" opens NativePayDialog, which leads to createRechargeOrder and
 * PayHelper.pay with the returned url; any other value starts a BillingHelper connection that buys
 * the selected package once ready. Purchases reported by billing are sent to the server by
 * handleGooglePurchase, and its success reloads coupon and packages.
 */
package com.welverex.sns.activity;

import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.billingclient.api.Purchase;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.network.RequestHandler;
import com.common.sns.utils.ConfigManager;
import com.common.sns.utils.PrefManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.adapter.ChargePackageAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.AliPayResultBean;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.ChargePackageBean;
import com.welverex.sns.bean.NoticeBean;
import com.welverex.sns.bean.RechargeCouponBean;
import com.welverex.sns.bean.WeChatPayResultBean;
import com.welverex.sns.utils.BillingListenerAdapter;
import com.welverex.sns.utils.LogUtil;
import com.welverex.sns.utils.MoneyUtil;
import com.welverex.sns.utils.PayHelper;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.utils.WinningEntryHelper;
import com.welverex.sns.utils.billing.BillingHelper;
import com.welverex.sns.utils.billing.BillingListener;
import com.welverex.sns.view.DialogHelper;
import com.welverex.sns.view.FollowWechatDialog;
import com.welverex.sns.view.NativePayDialog;
import com.welverex.sns.view.NoticeViewFlipperLayout;
import com.welverex.sns.view.ShareDialog;
import com.welverex.sns.view.WebViewPayDialog;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class ChargeActivity extends BaseActivity {
    //充值 Google内购
    BillingListener billingListener = new BillingListenerAdapter() {
        @Override
        public void onReady() {
            if (billingHelper != null) {
                // selectedPackageId is read when the connection becomes ready, not when the charge
                // was started, so it must already hold the chosen package.
                billingHelper.purchase(selectedPackageId, "inapp");
            }
        }

        @Override
        public void onPurchasesUpdated(List<Purchase> purchases) {
            if (purchases != null && purchases.size() > 0) {
                for (Purchase purchase : purchases) {
                    handleGooglePurchase(purchase);
                }
            }
        }

        @Override
        public void onCancelled() {
            Log.e(TAG, "取消购买");
        }

        @Override
        public void onError(int code, String msg) {
            Log.e(TAG, "购买失败[code：" + code + ",message：" + msg + "]");
        }
    };
    @BindView(R.id.right_img)
    ImageView imgContactCs;
    @BindView(R.id.contact_cs_tv)
    TextView tvContactCs;
    @BindView(R.id.gold_num_tv)
    TextView tvCurrentGold;
    @BindView(R.id.tv_copy)
    TextView tvCopy;
    @BindView(R.id.recycler_view)
    RecyclerView rvCharge;
    @BindView(R.id.charge_tv)
    TextView tvCharge;
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.ll_copy_contain)
    LinearLayout llCopyContain;
    /**
     * 开通会员
     */
    @BindView(R.id.tv_open_vip)
    TextView tvOpenVip;
    @BindView(R.id.view_fillper_layout)
    NoticeViewFlipperLayout viewFlipperLayout;
    @BindView(R.id.back_img)
    ImageView imgBack;
    @BindView(R.id.tv_winning_entry)
    TextView tvWinEntry;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    /**
     * 优惠券
     */
    @BindView(R.id.tv_coupon)
    TextView tv_coupon;
    /**
     * Text from the official_accounts config; shown in tvNumber and copied to the clipboard by the
     * copy button.
     */
    private String officialAccount;
    private FollowWechatDialog followWechatDialog;
    private ChargePackageAdapter packageAdapter;
    private BillingHelper billingHelper;
    private WebViewPayDialog webPayDialog;
    private NativePayDialog nativePayDialog;
    /**
     * Makes only the first loadPackages call show the loading dialog; later reloads from onResume
     * or a coupon change run without it.
     */
    private boolean isFirstLoad = true;
    /**
     * Set from the tapped package; sent as package_id in recharge orders and used as the product
     * id for billing.
     */
    private String selectedPackageId;
    /**
     * Set by NativePayDialog; it decides pay_type in the order params and which result bean the
     * order response is parsed into.
     */
    private boolean isWechatPay;
    private PayHelper payHelper;
    private String selectedMoney;
    private String userUid = "";
    /**
     * Coupon currently applied to the package list, set from loadCoupon's first coupon or from
     * CouponListActivity's result.
     */
    private String couponId;
    private DialogHelper dialogHelper;
    private String payType;
    private String wxPayReferer;

    @Override
    public int getLayoutId() {
        return R.layout.my_gold_coin;
    }

    @Override
    public void initData() {
        super.initData();
        dialogHelper = new DialogHelper(this);
        // Read only here, so a change to the payType config takes effect only when initData runs
        // again.
        payType = ConfigManager.getInstance().getString("payType", "1");
        userUid = PrefManager.getInstance().getString("user_uid","");
        // Kept in a field because createRechargeOrder's callback hands the payment url to it.
        payHelper = new PayHelper(this);
        // Coupons and packages are not requested here; onResume, which also runs on first display,
        // starts that chain.
        loadNotice();
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText(getString(R.string.recharge_beans_text));
        imgContactCs.setVisibility(View.VISIBLE);
        imgContactCs.setImageResource(R.mipmap.custome_service);

        // setFlags replaces all paint flags with the underline flag, so anti-aliasing has to be
        // switched on again straight after.
        tvContactCs.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvContactCs.getPaint().setAntiAlias(true);
        tvNumber.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvNumber.getPaint().setAntiAlias(true);

        officialAccount = ConfigManager.getInstance().getString("official_accounts", "example_account");
        updateWhatsAppNumber();

        packageAdapter = new ChargePackageAdapter();
        // Starts empty until loadPackages supplies the rows.
        packageAdapter.setNewData(null);
        rvCharge.setLayoutManager(new LinearLayoutManager(ChargeActivity.this));
        rvCharge.setAdapter(packageAdapter);
        packageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears every row's checked flag first, so only the tapped package stays checked,
                // then redraws the whole list.
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    ChargePackageBean.ListBean listBean = (ChargePackageBean.ListBean) adapter.getItem(i);
                    listBean.setChecked(false);
                }

                ChargePackageBean.ListBean listBean = (ChargePackageBean.ListBean) adapter.getItem(position);
                listBean.setChecked(true);
                adapter.notifyDataSetChanged();

                selectedPackageId = listBean.getId();
                selectedMoney = listBean.getMoney();
                MoneyUtil.saveSelectedMoney(getApplicationContext(), selectedMoney);
                // A tap always leaves a checked row, so this check passes and a tap goes straight
                // to payment, the same way the charge button does.
                if (isPackageSelected()) {
                    if ("1".equals(payType)) {
                        showNativePayDialog();
                    } else {
                        startGoogleBilling();
                    }
                } else {
                    ToastUtils.show(ChargeActivity.this, R.string.please_select_charge_package);
                }
            }
        });
    }

    /**
     * 优惠券
     */
    @OnClick(R.id.tv_coupon)
    public void onClick(View view) {
        // Uses request code 101; onActivityResult acts on result code 101 carrying a coupon_id
        // extra.
        startActivityForResult(new Intent(this, CouponListActivity.class), 101);
    }

    @OnClick(R.id.tv_number)
    public void onNumberClick(View view) {
        launchWhatsApp();
    }

    private void launchWhatsApp() {
        try {
            final String packageName = "com.whatsapp";
            PackageManager packageManager = getPackageManager();
            // When the package has no launch intent, for example because it is not installed, this
            // returns null, the next call throws and the catch shows the toast.
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK opens the other app in its own task rather than on top of this one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "WhatsApp is not installed on your mobile phone. Please try it again after installation", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.tv_copy)
    public void onViewClicked() {
        // Copies officialAccount to the clipboard, then shows the follow dialog, which is created
        // on first use and reused after that.
        ClipboardManager cmb = (ClipboardManager) MyApplication.getContext().getSystemService(CLIPBOARD_SERVICE);
        cmb.setText(officialAccount);
        if (followWechatDialog == null) {
            followWechatDialog = new FollowWechatDialog(this);
        }

        followWechatDialog.setContent(getString(R.string.follow_tencent_number_text), 7);
        followWechatDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // couponId takes the extra's value even when it is empty, but the packages reload only for
        // a non-empty id.
        if (resultCode == 101) {
            couponId = data.getStringExtra("coupon_id");
            if (!TextUtils.isEmpty(couponId)) {
                loadPackages(couponId);
            }
        }
    }

    @OnClick(R.id.tv_open_vip)
    public void onOpenClicked() {
        startActivity(new Intent(ChargeActivity.this, OpenVipActivity.class));
    }

    @OnClick(R.id.tv_share)
    public void onShareClicked() {
      // The share link comes from the home_share_domain config and is "" when that entry is
      // missing.
      String sharedLink=  ConfigManager.getInstance().getString("home_share_domain", "");
        ShareDialog shareDialog=new ShareDialog(this,sharedLink);
        shareDialog.show();
    }

    private void updateWhatsAppNumber() {
        tvNumber.setText("WhatsApp:" + officialAccount);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the coupon, the packages and the balance are
        // fetched again each time.
        loadCoupon();
    }

    private void loadNotice() {
        // Raw HashMap: _rows is stored as the Integer 20 while the other values are strings.
        HashMap params = new HashMap<>();
        params.put("cate", "2");
        params.put("_request_id", "0");
        params.put("_rows", 20);
        RequestHandler.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<NoticeBean>>() {
                }.getType();
                BaseBean<NoticeBean> baseBean = gson.fromJson((String) response, type);
                NoticeBean noticeBean = baseBean.getData();
                // Code "0" with a non-empty list shows the flipper, passing can_off == "1" as its
                // flag, and an empty list hides it. Other codes, null data and failures leave it
                // unchanged.
                if ("0".equals(baseBean.getCode())) {
                    if (noticeBean != null) {
                        List<NoticeBean.ItemBean> list = noticeBean.getList();
                        String can_off = noticeBean.getCan_off();
                        if (null != list && !list.isEmpty()) {
                            viewFlipperLayout.setNotices(list, "1".equals(can_off));
                            viewFlipperLayout.setVisibility(View.VISIBLE);
                        } else {
                            viewFlipperLayout.setVisibility(View.GONE);
                        }
                    }

                }
            }

            @Override
            public void onFail(Object o) {

            }
        }, "post", params, "api/Home.notice/lists");
    }

    /**
     * Reports a purchase to GooglePayFinish, sending getSignature() as signature and getOriginalJson() Base64-encoded as
     * signature_data. NO_WRAP keeps line breaks out of the encoded text. UTF-8 is a required
     * charset, so the catch is not expected to run; only then would info stay "". Success reloads
     * the coupon, and with it the packages and coin balance.
     */
    private void handleGooglePurchase(Purchase purchase) {
        if (purchase == null) return;
        String data = purchase.getOriginalJson();
        String info = "";
        try {
            info = new String(Base64.encode(data.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HashMap params = new HashMap<>();
        params.put("signature", purchase.getSignature());
        params.put("signature_data", info);
        RequestHandler.getInstance().request(new HttpCallback() {
            // A failed report is only logged; nothing here sends it again.
            @Override
            public void onFail(Object o) {
                LogUtil.error(TAG, o.toString());
            }

            @Override
            public void onSuccess(Object o) {
                Gson gson = new Gson();
                // Parsed with the raw BaseBean class because only the code and msg fields are
                // read.
                BaseBean<String> baseBean = gson.fromJson(o.toString(), BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    loadCoupon();
                } else {
                    ToastUtils.show(ChargeActivity.this, baseBean.getMsg());
                }
            }
        }, "post", params, "api/wallet.recharge/GooglePayFinish");
    }

    public void startBilling() {
        // Each call builds a new helper and connection; the purchase itself starts later from
        // billingListener.onReady.
        billingHelper = new BillingHelper(this, billingListener);
        billingHelper.startConnection(null);
    }

    private void loadCoupon() {
        HashMap params = new HashMap<>();
        // Asks for up to 100 coupons with default set to "1"; only the first one returned is used.
        params.put("_request_id", "0");
        params.put("_rows", "100");
        params.put("default", "1");

        RequestHandler.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object o) {

            }

            @Override
            public void onSuccess(Object o) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseListBean<RechargeCouponBean>>() {
                }.getType();
                BaseListBean<RechargeCouponBean> baseBean = gson.fromJson((String) o, type);
                if ("0".equals(baseBean.getCode())) {
                    if (baseBean.getData() != null && baseBean.getData().getList() != null) {
                        // Non-empty list: the first coupon's note is shown in red, the coupon
                        // field becomes clickable and the packages load with that coupon id. Empty
                        // list: grey placeholder, not clickable, packages load with no coupon. A
                        // non-"0" code, null data or a failure loads no packages.
                        if (baseBean.getData().getList().size() > 0) {
                            RechargeCouponBean rechargeCouponBean = baseBean.getData().getList().get(0);
                            tv_coupon.setText(rechargeCouponBean.getNote());
                            tv_coupon.setTextColor(getResources().getColor(R.color.color_FF1616));
                            tv_coupon.setClickable(true);
                            couponId = rechargeCouponBean.getCoupon_id();
                            loadPackages(rechargeCouponBean.getCoupon_id());
                        } else {
                            tv_coupon.setText(getString(R.string.nothing_text));
                            tv_coupon.setTextColor(getResources().getColor(R.color.color_c999999));
                            tv_coupon.setClickable(false);
                            loadPackages("");
                        }

                    }

                }
            }
        }, "post", params, "api/Wallet.Recharge/rechargeCoupon");
    }

    private void loadPackages(String couponId) {
        HashMap params = new HashMap<>();
        params.put("_request_id", "0");
        params.put("_rows", "20");
        // coupon_id is sent only for a non-empty id, so the "" passed after an empty coupon list
        // leaves it out.
        if (!TextUtils.isEmpty(couponId)) {
            params.put("coupon_id", couponId);
        }

        if (isFirstLoad) {
            showLoading();
            isFirstLoad = false;
        }

        RequestHandler.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object o) {
                hideLoading();
            }

            @Override
            public void onSuccess(Object o) {
                // Both callbacks hide the loading dialog, even on calls that never showed it.
                hideLoading();
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<ChargePackageBean>>() {
                }.getType();
                BaseBean<ChargePackageBean> baseBean = gson.fromJson((String) o, type);
                if ("0".equals(baseBean.getCode())) {
                    // On code "0" the coin balance is shown and stored under coinNum in
                    // PrefManager, and the returned package list replaces the adapter rows.
                    String coins = baseBean.getData().getCoin();
                    tvCurrentGold.setText(coins);
                    PrefManager.getInstance().putString("coinNum", coins);
                    packageAdapter.setNewData(baseBean.getData().getList());
                    wxPayReferer = baseBean.getData().getWxpayReferer();
                }
            }
        }, "post", params, "api/Wallet.Recharge/package");
    }

    @OnClick(R.id.back_img)
    public void back() {
        finish();
    }

    @OnClick(R.id.tv_winning_entry)
    public void entry() {
        new WinningEntryHelper(this).open();
    }

    @OnClick(R.id.charge_tv)
    public void charge() {
        // Same dispatch as a package tap; with no checked row it shows a toast and goes no
        // further.
        if (isPackageSelected()) {
            if ("1".equals(payType)) {
                showNativePayDialog();
            } else {
                startGoogleBilling();
            }
        } else {
            ToastUtils.show(ChargeActivity.this, R.string.please_select_charge_package);
        }
    }

    @OnClick({R.id.contact_cs_tv, R.id.right_img})
    public void contactCustomerService() {
        //进入在线客服
        Intent intent = new Intent(this, CustomeChatActivity.class);
        startActivity(intent);
    }

    private void startGoogleBilling() {
        startBilling();
    }

    public void showNativePayDialog() {
        // The dialog and its listener are created once; later calls only update the amount and
        // show it again.
        if (nativePayDialog == null) {
            nativePayDialog = new NativePayDialog(this);
            nativePayDialog.setTitleText(getString(R.string.recharge_beans_text));
            nativePayDialog.setOnPayTypeSelectedListener(new NativePayDialog.OnPayTypeSelectedListener() {
                @Override
                public void onPayTypeSelected(boolean isWeChat) {
                    // Stored before the order request because buildOrderParams and the response
                    // handling both read isWechatPay.
                    isWechatPay = isWeChat;
                    nativePayDialog.dismiss();
                    createRechargeOrder();
                }
            });
        }

        nativePayDialog.setMoney(selectedMoney);
        nativePayDialog.show();
    }

    private void createRechargeOrder() {
        showLoading();
        RequestHandler.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object o) {
                hideLoading();
            }

            @Override
            public void onSuccess(Object o) {
                hideLoading();

                Gson gson = new Gson();
                // The response bean type depends on isWechatPay. Both branches pass the returned
                // url to PayHelper.pay on code "0" and otherwise show the server message.
                if (isWechatPay) {
                    Type type = new TypeToken<BaseBean<WeChatPayResultBean>>() {
                    }.getType();
                    BaseBean<WeChatPayResultBean> baseBean = gson.fromJson((String) o, type);
                    if ("0".equals(baseBean.getCode())) {
                        WeChatPayResultBean weChatPayResultBean = baseBean.getData();
                        payHelper.pay(weChatPayResultBean.getUrl());
                    } else {
                        ToastUtils.show(getApplicationContext(), baseBean.getMsg());
                    }
                } else {
                    Type type = new TypeToken<BaseBean<AliPayResultBean>>() {
                    }.getType();
                    BaseBean<AliPayResultBean> baseBean = gson.fromJson((String) o, type);
                    if ("0".equals(baseBean.getCode())) {
                        String alipayCallback = baseBean.getData().getUrl();
                        payHelper.pay(alipayCallback);
                    } else {
                        ToastUtils.show(getApplicationContext(), baseBean.getMsg());
                    }
                }
            }
        }, "post", buildOrderParams(), "api/Wallet.Recharge/rechargeCoin");
    }

    private HashMap<String, String> buildOrderParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("package_id", selectedPackageId);
        // isWechatPay true sends pay_type "2"; otherwise "3".
        params.put("pay_type", isWechatPay ? "2" : "3");
        return params;
    }


    /**
     * True as soon as any adapter row is checked; an empty adapter gives false.
     */
    private boolean isPackageSelected() {
        boolean isSelected = false;
        if (packageAdapter.getItemCount() > 0) {
            for (int i = 0; i < packageAdapter.getItemCount(); i++) {
                ChargePackageBean.ListBean listBean = packageAdapter.getItem(i);
                if (listBean.isChecked()) {
                    isSelected = true;
                    break;
                }
            }
        }

        return isSelected;
    }

    public void openVipProtocal(View v) {
        // Builds the agreement address from the webImBackUpDomain config, a fixed path and the app
        // name as appName, then opens it in WebViewActivity with the agreement title.
        String webImBackUpDomain = ConfigManager.getInstance().getString("webImBackUpDomain", "https://web.example");
        String url = webImBackUpDomain + "/protocol/android_recharge.php?appName=" + getString(R.string.app_name);
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", getString(R.string.recharge_agreement_text));
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // webPayDialog is dismissed only when the activity is finishing; followWechatDialog is
        // dismissed whenever it is showing.
        if (webPayDialog != null && webPayDialog.isShowing() && isFinishing()) {
            webPayDialog.dismiss();
        }

        if (followWechatDialog != null && followWechatDialog.isShowing()) {
            followWechatDialog.dismiss();
        }
    }
}
