/*
 * Runs the VIP purchase screen: it shows the user's avatar and name, a scrolling feed of recharge
 * records, notices, a list of VIP packages and a privilege grid. initData loads the records and
 * notices once, and onResume reloads the packages and VIP status each time the screen comes back.
 * Tapping a package stores its id and money in fields. If payType is "1", the tap opens a native
 * dialog whose WeChat/Alipay choice requests a server order and hands the returned URL to
 * PayHelper. Otherwise the tap starts a Google billing connection; when it is ready it buys the
 * stored package id, and each purchase update is posted to the server for verification, which
 * reloads the packages on success.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.billingclient.api.Purchase;
import com.bumptech.glide.Glide;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.network.RequestHandler;
import com.common.sns.utils.ConfigManager;
import com.common.sns.utils.PrefManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.adapter.VipPackageAdapter;
import com.welverex.sns.adapter.VipPrivilegeAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.AliPayResultBean;
import com.welverex.sns.bean.ChargeNoticeBean;
import com.welverex.sns.bean.NoticeBean;
import com.welverex.sns.bean.VIPPackageBean;
import com.welverex.sns.bean.WeChatPayResultBean;
import com.welverex.sns.utils.BillingListenerAdapter;
import com.welverex.sns.utils.DensityUtil;
import com.welverex.sns.utils.LogUtil;
import com.welverex.sns.utils.MoneyUtil;
import com.welverex.sns.utils.PayHelper;
import com.welverex.sns.utils.SpaceItemDecoration;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.utils.billing.BillingHelper;
import com.welverex.sns.utils.billing.BillingListener;
import com.welverex.sns.view.MyViewFlipper;
import com.welverex.sns.view.NativePayDialog;
import com.welverex.sns.view.NoticeViewFlipperLayout;
import com.welverex.sns.view.WebViewPayDialog;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * 开通VIP的页面
 */

public class OpenVipActivity extends BaseActivity {

  @BindView(R.id.head_img)
  ImageView imgHead;
  @BindView(R.id.title_tv)
  TextView tvTitle;
  @BindView(R.id.nick_name_tv)
  TextView tvNickName;
  @BindView(R.id.vip_info_tv)
  TextView tvVipInfo;
  @BindView(R.id.note_tv)
  TextView tvNote;
  @BindView(R.id.view_flipper)
  MyViewFlipper viewFlipper;
  @BindView(R.id.view_fillper_layout)
  NoticeViewFlipperLayout viewFlipperLayout;
  @BindView(R.id.vip_package_rv)
  RecyclerView rvVipPackage;
  @BindView(R.id.vip_authority_rv)
  RecyclerView rvVipAuthority;
  @BindView(R.id.scroll_view)
  NestedScrollView scrollView;

  private VipPackageAdapter vipPackageAdapter;
  private VipPrivilegeAdapter vipPrivilegeAdapter;
  /**
   * Read from ConfigManager in initData with default "1". "1" selects the native WeChat/Alipay
   * dialog, and any other value selects Google billing.
   */
  private String payType;
  private PayHelper payHelper;
  /**
   * Set by the native pay dialog before requestRechargeOrder runs. Both buildRechargeParams and
   * the response parsing read it.
   */
  private boolean isWeChatPay;
  private NativePayDialog nativePayDialog;
  /**
   * packageId and money are written on each package tap. packageId is read later by the order
   * request and by the billing onReady callback.
   */
  private String packageId;
  private String money;
  private String userUid = "";
  private BillingHelper billingHelper;
  /**
   * Receives BillingHelper events. The purchase in onReady uses packageId as it stands when the
   * connection becomes ready, so a package must be tapped before initBilling.
   */
  BillingListener billingListener = new BillingListenerAdapter() {

    @Override
    public void onReady() {
      if (billingHelper != null) {
        // Buys the selected package as an "inapp" product type.
        billingHelper.purchase(packageId, "inapp");
      }
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
      // A null or empty update does nothing; otherwise each purchase is verified with its own
      // server request.
      if (purchases != null && purchases.size() > 0) {
        for (Purchase purchase : purchases) {
          verifyGooglePay(purchase);
        }
      }
    }

    @Override
    public void onCancelled() {
      // Cancellation and errors are only logged, with no message to the user.
      Log.e(TAG, "取消购买");
    }

    @Override
    public void onError(int responseCode, String errorMsg) {
      Log.e(TAG, "购买失败[code：" + responseCode + ",message：" + errorMsg + "]");
    }
  };

  private String wxPayReferer;
  /**
   * isVip and isSvip hold the "1" flags from the last package response and are forwarded to the
   * package adapter.
   */
  private boolean isVip;
  private boolean isSvip;
  private WebViewPayDialog webPayDialog;

  @Override
  public int getLayoutId() {
    return R.layout.becom_vip_activity;
  }

  @Override
  public void initData() {
    super.initData();
    payType = ConfigManager.getInstance().getString("payType", "1");
    userUid = PrefManager.getInstance().getString("user_uid", "");
    payHelper = new PayHelper(this);
    // Records and notices load once per activity instance, while packages load in onResume.
    loadRechargeRecords();
    loadNotices();
  }

  @Override
  public void initView() {
    super.initView();
    tvTitle.setText(getString(R.string.buy_vip_text));
    String avatar = PrefManager.getInstance().getString("user_avator", "");
    String nickName = PrefManager.getInstance().getString("nickName", "");
    Glide.with(this)
        .load(avatar)
        .placeholder(R.mipmap.default_head)
        .into(imgHead);
    tvNickName.setText(nickName);
    vipPackageAdapter = new VipPackageAdapter();
    vipPackageAdapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        // Clears every item first so that exactly one package is marked selected, then
        // notifyDataSetChanged redraws the whole list.
        clearSelection();
        VIPPackageBean.ListBean listBean = vipPackageAdapter.getItem(position);
        listBean.setSelected(true);
        adapter.notifyDataSetChanged();
        packageId = listBean.getId();
        money = listBean.getMoney();
        // Persists the chosen amount through MoneyUtil before any payment path starts.
        MoneyUtil.saveSelectedMoney(getApplicationContext(), money);
        if ("1".equals(payType)) {
          showNativePay();
        } else {
          startGooglePay();
        }
      }
    });
    // Starts empty; loadVipPackages fills it.
    vipPackageAdapter.setNewData(null);
    rvVipPackage.setHasFixedSize(true);
    rvVipPackage.setNestedScrollingEnabled(false);
    rvVipPackage.setLayoutManager(new LinearLayoutManager(this));
    // Vertical list with 10dp item spacing, converted to pixels for this device.
    rvVipPackage.addItemDecoration(new SpaceItemDecoration(DensityUtil.getInstance().dp2px(this, 10.0F)));
    rvVipPackage.setAdapter(vipPackageAdapter);

    vipPrivilegeAdapter = new VipPrivilegeAdapter();
    vipPrivilegeAdapter.setNewData(null);
    rvVipAuthority.setHasFixedSize(true);
    rvVipAuthority.setNestedScrollingEnabled(false);
    // Privileges are laid out three per row.
    rvVipAuthority.setLayoutManager(new GridLayoutManager(this,3));
    rvVipAuthority.setAdapter(vipPrivilegeAdapter);
  }

  private void verifyGooglePay(Purchase purchase) {
    // A null purchase is ignored.
    if (purchase == null) {
      return;
    }
    String orderData = purchase.getOriginalJson();
    String orderId = "";
    try {
      // Sends the purchase's original JSON as Base64 of its UTF-8 bytes with no line breaks. If
      // the encoding throws, an empty string is sent instead.
      orderId = new String(Base64.encode(orderData.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    HashMap<String, String> params = new HashMap<>();
    params.put("signature", purchase.getSignature());
    params.put("signature_data", orderId);
    RequestHandler.getInstance().request(new HttpCallback() {
      @Override
      public void onSuccess(Object response) {
        Gson gson = new Gson();
        BaseBean bean = gson.fromJson(response.toString(), BaseBean.class);
        // Only code "0" counts as verified. It triggers a package reload so that the VIP status
        // and expiry text refresh.
        if ("0".equals(bean.getCode())) {
          loadVipPackages();
        }
      }

      @Override
      public void onFail(Object error) {
        // A failed request is only logged, with no retry.
        LogUtil.log(TAG, error.toString());
      }
    }, "post", params, "api/wallet.recharge/GooglePayFinish");
  }

  /**
   * Each call builds a new BillingHelper and connects; the listener's onReady then starts the
   * purchase.
   */
  public void initBilling() {
    billingHelper = new BillingHelper(this, billingListener);
    billingHelper.startConnection(null);
  }


  private void clearSelection() {
    for (int position = 0; position < vipPackageAdapter.getItemCount(); position++) {
      VIPPackageBean.ListBean listBean = vipPackageAdapter.getItem(position);
      listBean.setSelected(false);
    }
  }


  public void showNativePay() {
    // The dialog is created once and reused. The amount is refreshed on every show, so a second
    // tap on another package shows that package's price.
    if (nativePayDialog == null) {
      nativePayDialog = new NativePayDialog(this);
      nativePayDialog.setTitleText(getString(R.string.open_vip_text));
      nativePayDialog.setOnPayTypeSelectedListener(new NativePayDialog.OnPayTypeSelectedListener() {
        @Override
        public void onPayTypeSelected(boolean isWeChat) {
          // The choice is stored before the dialog closes and before the request is built, because
          // the request reads it.
          isWeChatPay = isWeChat;
          nativePayDialog.dismiss();
          requestRechargeOrder();
        }
      });
    }
    nativePayDialog.setMoney(money);
    nativePayDialog.show();
  }

  private void requestRechargeOrder() {
    // The loading indicator is hidden on both success and failure.
    showLoading();
    RequestHandler.getInstance().request(new HttpCallback() {
      @Override
      public void onSuccess(Object response) {
        hideLoading();
        Gson gson = new Gson();
        final Type type;
        // The response type depends on isWeChatPay. Both result types supply a URL that goes to
        // payHelper.pay. A non-"0" code shows the server's msg as a toast.
        if (isWeChatPay) {
          type = new TypeToken<BaseBean<WeChatPayResultBean>>() {
          }.getType();
          BaseBean<WeChatPayResultBean> bean = gson.fromJson((String) response, type);
          if ("0".equals(bean.getCode())) {
            WeChatPayResultBean wxResult = bean.getData();
            payHelper.pay(wxResult.getUrl());
          } else {
            ToastUtils.show(getApplicationContext(), bean.getMsg());
          }
        } else {
          type = new TypeToken<BaseBean<AliPayResultBean>>() {
          }.getType();
          BaseBean<AliPayResultBean> result = gson.fromJson((String) response, type);
          if ("0".equals(result.getCode())) {
            AliPayResultBean alipayResult = result.getData();
            String orderString = alipayResult.getUrl();
            payHelper.pay(orderString);
          } else {
            ToastUtils.show(getApplicationContext(), result.getMsg());
          }
        }

      }

      @Override
      public void onFail(Object error) {
        hideLoading();
      }
    }, "post", buildRechargeParams(), "api/Wallet.Recharge/rechargeVip");
  }

  private HashMap<String, String> buildRechargeParams() {
    HashMap<String, String> params = new HashMap<>();
    params.put("package_id", packageId);
    // WeChat maps to "2" and Alipay to "3". For example, picking WeChat on package id 5 posts
    // package_id=5 and pay_type=2.
    params.put("pay_type", isWeChatPay ? "2" : "3");
    return params;
  }

  private void startGooglePay() {
    initBilling();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Reloading on every resume refreshes the VIP status after the user returns from an external
    // payment screen.
    loadVipPackages();
  }

  @OnClick(R.id.iv_back)
  public void back() {
    finish();
  }


  private void loadNotices() {
    // This map holds Objects, so _rows is sent as the Integer 20, whereas buildCommonParams sends
    // it as the string "20".
    HashMap<String, Object> params = new HashMap<>();
    params.put("cate", "3");
    params.put("_request_id", "0");
    params.put("_rows", 20);
    RequestHandler.getInstance().request(new HttpCallback() {
      @Override
      public void onSuccess(Object response) {
        Gson gson = new Gson();
        Type type = new TypeToken<BaseBean<NoticeBean>>() {
        }.getType();
        BaseBean<NoticeBean> bean = gson.fromJson((String) response, type);
        NoticeBean noticeBean = bean.getData();
        // The notice area changes only when the code is "0" and data is present. An empty or
        // missing list hides it, and can_off equal to "1" is passed as true.
        if ("0".equals(bean.getCode()) && noticeBean != null) {
          List<NoticeBean.ItemBean> noticeList = noticeBean.getList();
          String canOff = noticeBean.getCan_off();
          if (noticeList == null || noticeList.isEmpty()) {
            viewFlipperLayout.setVisibility(View.GONE);
          } else {
            viewFlipperLayout.setNotices(noticeList, "1".equals(canOff));
            viewFlipperLayout.setVisibility(View.VISIBLE);
          }
        }
      }

      @Override
      public void onFail(Object error) {
      }
    }, "post", params, "api/Home.notice/lists");
  }

  private void loadRechargeRecords() {
    RequestHandler.getInstance().request(new HttpCallback() {
      @Override
      public void onSuccess(Object response) {
        Gson gson = new Gson();
        Type type = new TypeToken<BaseBean<ChargeNoticeBean>>() {
        }.getType();
        BaseBean<ChargeNoticeBean> result = gson.fromJson((String) response, type);
        // The record flipper becomes visible only on a successful response with data.
        if ("0".equals(result.getCode()) && result.getData() != null) {
          ChargeNoticeBean chargeNoticeBean = result.getData();
          viewFlipper.setVisibility(View.VISIBLE);
          viewFlipper.setData(chargeNoticeBean.getList());
        }
      }

      @Override
      public void onFail(Object error) { }
    }, "post", buildCommonParams(), "api/wallet.recharge/scrollRechargeRecord");
  }

  private void loadVipPackages() {
    // The loader is hidden after the success handler whatever the code is, and also on failure.
    showLoading();
    RequestHandler.getInstance().request(new HttpCallback() {
      @Override
      public void onSuccess(Object response) {
        Gson gson = new Gson();
        Type type = new TypeToken<BaseBean<VIPPackageBean>>() {
        }.getType();
        BaseBean<VIPPackageBean> result = gson.fromJson((String) response, type);
        if ("0".equals(result.getCode()) && result.getData() != null) {
          wxPayReferer=result.getData().getWxpayReferer();
          isVip = "1".equals(result.getData().getIsVip());
          isSvip = "1".equals(result.getData().getIs_svip());
          // Stores the raw server isVip string in PrefManager under "isVip".
          PrefManager.getInstance().putString("isVip", result.getData().getIsVip());
          if (isVip) {
            // VIP users see the expiry date formatted into a string resource; others see the "not
            // opened" text.
            tvVipInfo.setText(getString(R.string.vip_expire_date, result.getData().getVipExpireDate()));
          } else {
            tvVipInfo.setText(R.string.vip_unopen);
          }
          vipPackageAdapter.setVip(isVip);
          vipPackageAdapter.setSvip(isSvip);
          vipPackageAdapter.setNewData(result.getData().getList());
          vipPrivilegeAdapter.setNewData(result.getData().getVipPrivileges());
          String vipNote = result.getData().getNote();
          // An empty note leaves the existing text of tvNote unchanged.
          if (!TextUtils.isEmpty(vipNote)) {
            tvNote.setText(vipNote);
          }
        }
        hideLoading();
      }

      @Override
      public void onFail(Object error) {
        hideLoading();
      }
    }, "post", buildCommonParams(), "api/Wallet.Recharge/vipPackage");
  }

  /**
   * Builds a fresh map on each call with request id "0" and 20 rows.
   */
  private HashMap<String, String> buildCommonParams() {
    HashMap<String, String> params = new HashMap<>();
    params.put("_request_id", "0");
    params.put("_rows", "20");
    return params;
  }

  public void openVipProtocal(View view) {
    // The domain comes from the "webImBackUpDomain" config with a built-in default. The app name
    // is appended as the appName query parameter.
    String url = ConfigManager.getInstance().getString("webImBackUpDomain","https://web.vipapp.example")+
            "/protocol/android_vip.php?appName=" + getString(R.string.app_name);
    Intent intent = new Intent(this, WebViewActivity.class);
    // WebViewActivity receives the page URL and the agreement title as "url" and "title" extras.
    intent.putExtra("url", url);
    intent.putExtra("title", getString(R.string.vip_agreement_text));
    startActivity(intent);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The web pay dialog is dismissed only while it is showing and the activity is actually
    // finishing.
    if (webPayDialog!=null&&webPayDialog.isShowing()&&isFinishing()){
      webPayDialog.dismiss();
    }
  }
}
