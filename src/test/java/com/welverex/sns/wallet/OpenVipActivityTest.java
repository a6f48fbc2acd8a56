/*
 * Robolectric tests of the VIP screen against the test backend. open() waits for a new vipPackage
 * request, three package rows, and a visible record flipper, then runs frames. One test checks the
 * profile, VIP state, privileges, notices and records shown on load. Another orders a package
 * through NativePayDialog. A third completes a delivered billing purchase and checks that the user
 * is now VIP. setUp stores the nickname and avatar the header reads, and sets payType to "1".
 * tearDown resets payType because one test switches it to "2".
 */
package com.welverex.sns.wallet;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.common.sns.utils.ConfigManager;
import com.common.sns.utils.PrefManager;
import com.welverex.sns.R;
import com.welverex.sns.TestSupport;
import com.welverex.sns.activity.OpenVipActivity;
import com.welverex.sns.activity.WebViewActivity;
import com.welverex.sns.adapter.VipPackageAdapter;
import com.welverex.sns.server.BackendServer;
import com.welverex.sns.server.WalletRoutes;
import com.welverex.sns.view.NativePayDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.welverex.sns.TestSupport.text;
import static com.welverex.sns.wallet.WalletSupport.count;
import static com.welverex.sns.wallet.WalletSupport.last;
import static com.welverex.sns.wallet.WalletSupport.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OpenVipActivityTest {
    private static final String PACKAGES = "api/Wallet.Recharge/vipPackage";
    private BackendServer.User user;
    private OpenVipActivity activity;

    @Before
    public void setUp() {
        user = TestSupport.signIn();
        // Header values read from PrefManager; the nickname is asserted on screen.
        PrefManager.getInstance().putString("nickName", "Vip Tester");
        PrefManager.getInstance().putString("user_avator", "");
        ConfigManager.getInstance().putString("payType", "1");
    }

    @After
    public void tearDown() {
        ConfigManager.getInstance().putString("payType", "1");
    }

    private void open() {
        int before = count(PACKAGES);
        activity = Robolectric.buildActivity(OpenVipActivity.class).setup().get();
        // The flipper check makes sure the recharge records have been bound before any test reads
        // its children.
        TestSupport.await(() -> count(PACKAGES) > before && packages().getAdapter().getItemCount() == 3
                && ((ViewGroup) activity.findViewById(R.id.view_flipper)).getVisibility() == View.VISIBLE);
        WalletSupport.frames();
    }

    private RecyclerView packages() {
        return activity.findViewById(R.id.vip_package_rv);
    }

    @Test
    public void showsProfileVipStatePackagesPrivilegesNoticesAndRecords() {
        // Added before opening, so the flipper's first child shows this record.
        WalletRoutes.current.rechargeRecords.add("Rich recharged 300 coins");
        open();
        ViewGroup flipper = activity.findViewById(R.id.view_flipper);
        // The flipper holds at most 20 records; with fewer, it holds one child per record.
        assertEquals(Math.min(20, WalletRoutes.current.rechargeRecords.size()), flipper.getChildCount());
        assertEquals("Rich recharged 300 coins", ((TextView) flipper.getChildAt(0)).getText().toString());
        assertEquals("Vip Tester", text(activity, R.id.nick_name_tv));
        assertEquals(activity.getString(R.string.vip_unopen), text(activity, R.id.vip_info_tv));
        // A non-VIP user is shown the unopened text and stored as isVip "0".
        assertEquals("0", PrefManager.getInstance().getString("isVip", ""));
        RecyclerView privileges = activity.findViewById(R.id.vip_authority_rv);
        assertEquals(6, privileges.getAdapter().getItemCount());
        // Six privileges in a three-column grid.
        assertEquals(3, ((GridLayoutManager) privileges.getLayoutManager()).getSpanCount());
        assertEquals("VIP starts as soon as the payment is confirmed.", text(activity, R.id.note_tv));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_fillper_layout).getVisibility());
        // The VIP screen asks for notices with cate "3"; the charge tests keep theirs under key
        // "2".
        assertEquals("3", last("api/Home.notice/lists").params.get("cate"));
    }

    @Test
    public void aPackageTapOrdersVipThroughNativePay() {
        open();
        // Row 2 is svip_30 at 19.99. Tapping it selects the row and opens NativePayDialog.
        tapRow(packages(), 2);
        assertTrue(((VipPackageAdapter) packages().getAdapter()).getItem(2).isSelected());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NativePayDialog);
        assertEquals("19.99", ((TextView) dialog.findViewById(R.id.pay_money_tv)).getText().toString());
        // Alipay sends pay_type "3" on rechargeVip, then the pay page opens in WebViewActivity.
        dialog.findViewById(R.id.pay_alipay_tv).performClick();
        TestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(WebViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("svip_30", last("api/Wallet.Recharge/rechargeVip").params.get("package_id"));
        assertEquals("3", last("api/Wallet.Recharge/rechargeVip").params.get("pay_type"));

        activity.openVipProtocal(null);
        Intent protocol = shadowOf(activity).getNextStartedActivity();
        assertTrue(protocol.getStringExtra("url").contains("/protocol/android_vip.php?appName="));
    }

    @Test
    public void aDeliveredBillingPurchaseOpensVip() {
        // "2" sends the tap through BillingClient instead of NativePayDialog.
        ConfigManager.getInstance().putString("payType", "2");
        open();
        // Queues a vip_30 purchase. Tapping row 0 completes it, and the screen then reloads the
        // packages and stores isVip "1".
        BillingClient.deliverPurchaseForTest("vip_30");
        int before = count(PACKAGES);
        tapRow(packages(), 0);
        TestSupport.await(() -> count(PACKAGES) > before && "1".equals(PrefManager.getInstance().getString("isVip", "")));
        WalletSupport.frames();
        // Once VIP, the info label switches to the validity text; the backend side is checked
        // through is_vip and the newest recharge record.
        assertTrue(text(activity, R.id.vip_info_tv).startsWith("VIP valid until 2"));
        assertEquals("1", user.info.get("is_vip"));
        assertTrue(WalletRoutes.current.rechargeRecords.get(WalletRoutes.current.rechargeRecords.size() - 1).endsWith("opened VIP 1 month"));
    }
}
