/*
 * Robolectric tests drive the recharge screen against the test backend reached through
 * BackendServer and WalletRoutes, then check the requests it recorded (via count and last), the
 * started intents, the dialogs, the toasts and the stored prefs. Each test signs in a fresh user
 * and sets payType to "1". It then calls open(), which blocks until a new package request has gone
 * out and three rows are bound. Tests that switch payType to "2" take the BillingClient path,
 * where a tap only finishes a purchase that deliverPurchaseForTest queued first. tearDown puts
 * payType back so the next test starts on the native-pay path.
 */
package com.welverex.sns.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.common.sns.utils.ConfigManager;
import com.common.sns.utils.PrefManager;
import com.google.gson.Gson;
import com.welverex.sns.R;
import com.welverex.sns.TestSupport;
import com.welverex.sns.activity.ChargeActivity;
import com.welverex.sns.activity.CouponListActivity;
import com.welverex.sns.activity.CustomeChatActivity;
import com.welverex.sns.activity.OpenVipActivity;
import com.welverex.sns.activity.WebViewActivity;
import com.welverex.sns.adapter.ChargePackageAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.ChargePackageBean;
import com.welverex.sns.server.BackendServer;
import com.welverex.sns.server.WalletRoutes;
import com.welverex.sns.view.ChargeDialog;
import com.welverex.sns.view.FollowWechatDialog;
import com.welverex.sns.view.NativePayDialog;
import com.welverex.sns.view.ShareDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.welverex.sns.TestSupport.text;
import static com.welverex.sns.wallet.WalletSupport.count;
import static com.welverex.sns.wallet.WalletSupport.frames;
import static com.welverex.sns.wallet.WalletSupport.last;
import static com.welverex.sns.wallet.WalletSupport.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** On a common phone screen (Robolectric's default one leaves the package list no height). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ChargeActivityTest {
    /**
     * Request path of the package list. count(PACKAGES) rising shows a reload, and last(PACKAGES)
     * gives the params of the newest one.
     */
    private static final String PACKAGES = "api/Wallet.Recharge/package";
    /**
     * Purchase-finish request. Tests compare its count before and after a tap to show that a tap
     * with no delivered purchase sends nothing.
     */
    private static final String FINISH = "api/wallet.recharge/GooglePayFinish";
    private BackendServer.User user;
    private ChargeActivity activity;

    @Before
    public void setUp() {
        // A new user for each test, whose coin balance the billing tests read back as user.coin.
        user = TestSupport.signIn();
        // With "1", a package tap opens NativePayDialog. The billing tests override this with "2".
        ConfigManager.getInstance().putString("payType", "1");
    }

    @After
    public void tearDown() {
        // ConfigManager is shared through getInstance(), so a "2" left by one test would send the
        // next one down the billing path.
        ConfigManager.getInstance().putString("payType", "1");
    }

    private ChargeActivity open() {
        // The count is taken before the screen is built, so the wait below cannot pass on a
        // request from an earlier test.
        int before = count(PACKAGES);
        ActivityController<ChargeActivity> controller = Robolectric.buildActivity(ChargeActivity.class).setup();
        activity = controller.get();
        // Both conditions are needed: a new package request, and the adapter holding the three
        // rows that the tests index into.
        TestSupport.await(() -> count(PACKAGES) > before && adapter().getItemCount() == 3);
        // Lets pending frames run, so the rows are laid out before tapRow or a click reaches them.
        frames();
        return activity;
    }

    private ChargePackageAdapter adapter() {
        return (ChargePackageAdapter) list().getAdapter();
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.recycler_view);
    }

    @Test
    public void showsNoticesDefaultCouponPackagesAndCoins() {
        // A 120-coin record is added before opening, so the balance loaded on start is 120.
        WalletRoutes.current.addCoinRecord(user, 120, "Gift");
        open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_fillper_layout).getVisibility());
        // With the default coupon c10, the package request carries coupon_id and row 0 shows 66
        // coins. Without a coupon the next test sees 60, so 60 plus 10% gives 66.
        assertEquals("10% more coins", text(activity, R.id.tv_coupon));
        assertEquals("c10", last(PACKAGES).params.get("coupon_id"));
        assertEquals("66", adapter().getItem(0).getCoin());
        assertEquals("120", text(activity, R.id.gold_num_tv));
        // The loaded balance is also written to PrefManager under "coinNum".
        assertEquals("120", PrefManager.getInstance().getString("coinNum", ""));
    }

    @Test
    public void noNoticesHideTheBannerAndNoCouponLoadsPlainPackages() {
        // Map.put returns the notice list it replaces. The finally block puts it back, so later
        // tests keep their notices even if open() throws.
        List<String> notices = WalletRoutes.current.notices.put("2", new ArrayList<String>());
        WalletRoutes.current.coupons.put(user.uid, new ArrayList<>());
        try {
            open();
        } finally {
            WalletRoutes.current.notices.put("2", notices);
        }
        assertEquals(View.GONE, activity.findViewById(R.id.view_fillper_layout).getVisibility());
        assertEquals(activity.getString(R.string.nothing_text), text(activity, R.id.tv_coupon));
        // With no coupon, the request leaves coupon_id out entirely, and row 0 falls back to the
        // plain 60 coins.
        assertFalse(last(PACKAGES).params.containsKey("coupon_id"));
        assertEquals("60", adapter().getItem(0).getCoin());
    }

    @Test
    public void nativePayOrdersTheCheckedPackageAndOpensItsPayPage() {
        open();
        // Charging before any row is checked only shows a toast.
        activity.findViewById(R.id.charge_tv).performClick();
        assertEquals(activity.getString(R.string.please_select_charge_package), ShadowToast.getTextOfLatestToast());

        // Rows act as single choice: checking row 1 clears row 0. Under payType "1", the tap also
        // opens NativePayDialog priced at row 1's 4.99.
        tapRow(list(), 1);
        assertTrue(adapter().getItem(1).isChecked());
        assertFalse(adapter().getItem(0).isChecked());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NativePayDialog);
        assertEquals("4.99", ((TextView) dialog.findViewById(R.id.pay_money_tv)).getText().toString());
        // The WeChat option sends pay_type "2" with the order; the VIP test's Alipay option sends
        // "3".
        dialog.findViewById(R.id.pay_wechat_tv).performClick();

        // The order request answers asynchronously, so the test waits until an activity start is
        // queued before taking it.
        TestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), pay.getComponent().getClassName());
        BackendServer.Req order = last("api/Wallet.Recharge/rechargeCoin");
        assertEquals("coin_300", order.params.get("package_id"));
        assertEquals("2", order.params.get("pay_type"));
        // The pay page URL ends with the order_id of the newest order. Only the page is opened, so
        // that order stays unpaid.
        assertTrue(pay.getStringExtra("url").endsWith("/pay/" + WalletRoutes.current.orders.get(WalletRoutes.current.orders.size() - 1).get("order_id")));
        assertEquals(false, WalletRoutes.current.orders.get(WalletRoutes.current.orders.size() - 1).get("paid"));
    }

    @Test
    public void aPlayPurchaseIsVerifiedAndCreditedAndAnUnpaidOneCreditsNothing() {
        ConfigManager.getInstance().putString("payType", "2");
        open();
        // With payType "2" and no purchase delivered, a row tap must leave the finish count
        // unchanged.
        int finishes = count(FINISH);
        tapRow(list(), 0);
        assertEquals(finishes, count(FINISH));

        // Queues a purchase of coin_60 on the test billing client. The next tap on row 0 completes
        // it.
        BillingClient.deliverPurchaseForTest("coin_60");
        // Counted before the tap, so the package reload that follows crediting can be told apart
        // from earlier loads.
        int packages = count(PACKAGES);
        tapRow(list(), 0);
        // the default coupon's bonus, as the row showed it
        TestSupport.await(() -> count(PACKAGES) > packages && "66".equals(text(activity, R.id.gold_num_tv)));
        assertEquals(66, user.coin);
    }

    @Test
    public void chosenCouponReloadsThePackages() {
        open();
        // The coupon label starts CouponListActivity for a result. The test builds that screen
        // from the very intent that was sent.
        activity.findViewById(R.id.tv_coupon).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity coupons = Robolectric.buildActivity(CouponListActivity.class, picker).setup().get();
        ListView listView = coupons.findViewById(R.id.coupon_lv);
        // The user has two coupons, and row 1 is c20.
        TestSupport.await(() -> listView.getAdapter().getCount() == 2);
        frames();
        listView.performItemClick(listView.getChildAt(1), 1, 1);
        // Picking a coupon finishes with result code 101 and the coupon_id as an extra.
        assertEquals(101, shadowOf(coupons).getResultCode());
        assertEquals("c20", shadowOf(coupons).getResultIntent().getStringExtra("coupon_id"));

        int before = count(PACKAGES);
        // Hands that result back to the charge screen, which reloads the packages with c20. Row 0
        // goes from 60 to 72 coins, which is 20% more.
        shadowOf(activity).receiveResult(picker, 101, shadowOf(coupons).getResultIntent());
        TestSupport.await(() -> count(PACKAGES) > before && "72".equals(adapter().getItem(0).getCoin()));
        assertEquals("c20", last(PACKAGES).params.get("coupon_id"));
    }

    @Test
    public void otherActionsOpenTheirScreensAndDialogs() {
        // Values read by the copy and share actions; the copied text must equal official_accounts.
        ConfigManager.getInstance().putString("official_accounts", "wallet_account");
        ConfigManager.getInstance().putString("home_share_domain", "https://share.example/home");
        open();
        // Copy puts the account name on the clipboard and opens FollowWechatDialog.
        activity.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("wallet_account", clipboard.getText().toString());
        assertTrue(ShadowDialog.getLatestDialog() instanceof FollowWechatDialog);
        ShadowDialog.getLatestDialog().dismiss();
        // Frames run after each action so the next click is taken, as the comment at the end of
        // the last test describes.
        frames();

        activity.findViewById(R.id.tv_number).performClick();
        // Robolectric has no WhatsApp installed, so the number link only shows a toast.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("WhatsApp is not installed"));
        frames();

        activity.findViewById(R.id.tv_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        ShadowDialog.getLatestDialog().dismiss();
        frames();

        assertStarts(R.id.tv_open_vip, OpenVipActivity.class, null);
        assertStarts(R.id.tv_winning_entry, WebViewActivity.class, "/activity/winning.html?uid=" + user.uid);
        assertStarts(R.id.contact_cs_tv, CustomeChatActivity.class, null);
        assertStarts(R.id.right_img, CustomeChatActivity.class, null);
        // openVipProtocal takes a View, and this call passes null.
        activity.openVipProtocal(null);
        Intent protocol = shadowOf(activity).getNextStartedActivity();
        assertTrue(protocol.getStringExtra("url").contains("/protocol/android_recharge.php?appName="));
        // Each assertStarts consumed its own intent, so the queue must now be empty.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void chargeDialogBuysTheTappedPackageAndCloses() {
        // ChargeDialog needs a BaseActivity host. A CustomeChatActivity serves here, away from the
        // charge screen.
        BaseActivity host = Robolectric.buildActivity(CustomeChatActivity.class).setup().get();
        // Two packages, coin_60 at 0.99 and coin_300 at 4.99, which become grid cells 0 and 1.
        ChargePackageBean bean = new Gson().fromJson("{\"list\":[{\"id\":\"coin_60\",\"money\":\"0.99\",\"coin\":\"60\"},"
                + "{\"id\":\"coin_300\",\"money\":\"4.99\",\"coin\":\"300\"}]}", ChargePackageBean.class);
        ChargeDialog dialog = new ChargeDialog(host, bean);
        dialog.show();
        frames();
        GridView grid = dialog.findViewById(R.id.package_grid);
        assertEquals(2, grid.getChildCount());
        int finishes = count(FINISH);
        // A tap with no delivered purchase closes the dialog and sends no finish request.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertFalse(dialog.isShowing());
        frames();
        assertEquals(finishes, count(FINISH));

        // With coin_300 delivered, tapping cell 1 checks only that package and credits the user
        // until the balance is 300.
        BillingClient.deliverPurchaseForTest("coin_300");
        dialog.show();
        frames();
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        assertTrue(bean.getList().get(1).isChecked());
        assertFalse(bean.getList().get(0).isChecked());
        TestSupport.await(() -> user.coin == 300);

        dialog.show();
        frames();
        dialog.findViewById(R.id.iv_close_dialog).performClick();
        assertFalse(dialog.isShowing());
        frames(); // ButterKnife takes clicks again, in the next test too, once this click's post has run
    }

    /**
     * Clicks the view, runs frames, and takes the next started intent. It checks the target class,
     * and checks the url extra only when urlPart is not null.
     */
    private void assertStarts(int id, Class<?> screen, String urlPart) {
        activity.findViewById(id).performClick();
        frames();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        if (urlPart != null) {
            assertTrue(intent.getStringExtra("url").contains(urlPart));
        }
    }
}
