/*
 * Robolectric tests of the account-detail, consumption-detail and call-record screens against the
 * test backend. The pull helper fires a SmartRefreshLayout refresh or load-more and waits until a
 * new request on the given path is recorded. The tests cover cursor paging through _request_id and
 * _rows, emptying the list on refresh, the empty view's text and reload button changing with
 * network state, a server failure shown as a toast, and the is_in_live_room flag set while the
 * call list is resumed. Calling signIn again mid-test switches to a user with no records, which is
 * how the empty cases are produced.
 */
package com.welverex.sns.wallet;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.welverex.sns.R;
import com.welverex.sns.TestSupport;
import com.welverex.sns.activity.AccountDetailAcitivity;
import com.welverex.sns.activity.AccountNewDetailAcitivity;
import com.welverex.sns.activity.CallRecordsActivity;
import com.welverex.sns.activity.PersonalCenterActivity;
import com.welverex.sns.adapter.TabPagerAdapter;
import com.welverex.sns.bean.AccounDetailVo;
import com.welverex.sns.fragment.ConsumeFragment;
import com.welverex.sns.server.BackendServer;
import com.welverex.sns.server.WalletRoutes;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.welverex.sns.TestSupport.text;
import static com.welverex.sns.wallet.WalletSupport.count;
import static com.welverex.sns.wallet.WalletSupport.frames;
import static com.welverex.sns.wallet.WalletSupport.last;
import static com.welverex.sns.wallet.WalletSupport.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    private static final String COIN = "api/Wallet.Recharge/coin";
    private static final String CALLS = "api/Room.Live/lists";

    /**
     * Looks up the RecyclerView by id and casts its adapter to BaseQuickAdapter so getData and
     * getItem can be read.
     */
    private static BaseQuickAdapter<?, ?> adapter(android.app.Activity activity, int list) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(list)).getAdapter();
    }

    /** Pulls (refresh or load more) and waits for the answer. */
    private static void pull(android.app.Activity activity, String path, boolean refresh) {
        SmartRefreshLayout layout = activity.findViewById(R.id.swipeLayout);
        int before = count(path);
        // autoRefresh and autoLoadMore return false when the layout refuses to start. Asserting
        // true makes sure a request was actually triggered before the wait.
        assertTrue(refresh ? layout.autoRefresh() : layout.autoLoadMore());
        // Waits for a request on path past the count taken before the pull.
        WalletSupport.awaitRequest(path, before);
        frames();
    }

    /**
     * The "config" SharedPreferences file, where the call screen keeps is_in_live_room.
     */
    private static SharedPreferences config() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    @Test
    public void accountDetailsPageByCursorUntilAShortPage() {
        BackendServer.User user = TestSupport.signIn();
        // 25 records against a page size of 20 give one full page and then a short page of 5.
        for (int i = 1; i <= 25; i++) {
            WalletRoutes.current.addCoinRecord(user, i, "Gift " + i);
        }
        AccountDetailAcitivity activity = Robolectric.buildActivity(AccountDetailAcitivity.class).setup().get();
        BaseQuickAdapter<?, ?> adapter = adapter(activity, R.id.account_detail_rv);
        TestSupport.await(() -> adapter.getData().size() == 20);
        // The first page uses cursor "0" with _rows 20.
        assertEquals("0", last(COIN).params.get("_request_id"));
        assertEquals("20", last(COIN).params.get("_rows"));
        // Load-more must send the request id of the last loaded item, index 19, as its cursor.
        String cursor = ((AccounDetailVo) adapter.getItem(19)).getRequestId();

        pull(activity, COIN, false);
        assertEquals(cursor, last(COIN).params.get("_request_id"));
        assertEquals(25, adapter.getData().size());
        // The short page of 5 ended paging, so a further load-more is refused.
        assertFalse(((SmartRefreshLayout) activity.findViewById(R.id.swipeLayout)).autoLoadMore());

        // A refresh resets the cursor to "0" and replaces the 25 rows with a fresh first page of
        // 20.
        pull(activity, COIN, true);
        assertEquals("0", last(COIN).params.get("_request_id"));
        assertEquals(20, adapter.getData().size());
    }

    @Test
    public void callRecordsMarkTheScreenAndOpenTheCaller() {
        BackendServer.User user = TestSupport.signIn();
        BackendServer.User peer = TestSupport.server().newUser("8", "peer-" + System.nanoTime(), "");
        peer.info.put("nickname", "Peer");
        WalletRoutes.current.addCallRecord(user, peer, 75);
        ActivityController<CallRecordsActivity> controller = Robolectric.buildActivity(CallRecordsActivity.class).setup();
        CallRecordsActivity activity = controller.get();
        // The flag is set by the time setup() has resumed the screen and is cleared on pause, as
        // checked below.
        assertTrue(config().getBoolean("is_in_live_room", false));
        RecyclerView list = activity.findViewById(R.id.call_records_rv);
        TestSupport.await(() -> list.getAdapter().getItemCount() == 1);
        // Tapping the call row opens PersonalCenterActivity with the peer's uid as toUid.
        tapRow(list, 0);
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalCenterActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(peer.uid, profile.getStringExtra("toUid"));
        controller.pause();
        assertFalse(config().getBoolean("is_in_live_room", true));
    }

    @Test
    public void emptyRefreshClearsAndTheEmptyViewFollowsTheNetwork() {
        BackendServer.User user = TestSupport.signIn();
        WalletRoutes.current.addCallRecord(user, user, 5);
        CallRecordsActivity activity = Robolectric.buildActivity(CallRecordsActivity.class).setup().get();
        BaseQuickAdapter<?, ?> adapter = adapter(activity, R.id.call_records_rv);
        TestSupport.await(() -> adapter.getData().size() == 1);

        // A new user has no call records, so this refresh gets an empty page, clears the list, and
        // shows the no-records tip with reload hidden.
        TestSupport.signIn();
        pull(activity, CALLS, true);
        assertEquals(0, adapter.getData().size());
        View list = activity.findViewById(R.id.call_records_rv);
        assertEquals(activity.getString(R.string.no_call_records_tips), text(activity, R.id.empty_tips_tv));
        assertEquals(View.GONE, list.findViewById(R.id.reload_tv).getVisibility());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the next refresh shows the network-error text and a visible
        // reload button instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(activity.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        pull(activity, CALLS, true);
        assertEquals(activity.getString(R.string.network_error), text(activity, R.id.empty_tips_tv));
        assertEquals(View.VISIBLE, list.findViewById(R.id.reload_tv).getVisibility());
    }

    @Test
    public void aRefusedPageShowsTheServerMessage() {
        TestSupport.signIn();
        BackendServer server = TestSupport.server();
        // This route override answers every coin request with failure code "1" and a message,
        // which the screen shows as a toast.
        server.route(COIN, req -> BackendServer.fail("1", "Records are being settled"));
        try {
            Robolectric.buildActivity(AccountDetailAcitivity.class).setup();
            TestSupport.await(() -> "Records are being settled".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Runs in finally so the failing route does not reach later tests, even if the wait
            // times out.
            WalletRoutes.current.routes();
        }
    }

    @Test
    public void consumptionDetailsBindTabTitlesToThePagerAndPageTheRecords() {
        BackendServer.User user = TestSupport.signIn();
        for (int i = 1; i <= 25; i++) {
            // Negative amounts -1 to -25 stand for spending. Item 24 shows "-1", the first record
            // added, so the list runs newest first.
            WalletRoutes.current.addCoinRecord(user, -i, "Call " + i);
        }
        AccountNewDetailAcitivity activity = Robolectric.buildActivity(AccountNewDetailAcitivity.class).setup().get();
        frames();
        BaseQuickAdapter<?, ?> adapter = adapter(activity, R.id.account_detail_rv);
        TestSupport.await(() -> adapter.getData().size() == 20);
        pull(activity, COIN, false);
        assertEquals(25, adapter.getData().size());
        assertEquals("-1", ((AccounDetailVo) adapter.getItem(24)).getCoin());
        // Switching to a user with no records makes the refresh empty and shows the no-details
        // tip.
        TestSupport.signIn();
        pull(activity, COIN, true);
        assertEquals(activity.getString(R.string.no_account_detail_tips), text(activity, R.id.empty_tips_tv));
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertTrue(((TabPagerAdapter) pager.getAdapter()).getItem(0) instanceof ConsumeFragment);
        MagicIndicator indicator = activity.findViewById(R.id.magic_indicator);
        // The indicator's first child holds the title container, and its children are the tab
        // title views.
        ViewGroup titles = (ViewGroup) ((ViewGroup) indicator.getChildAt(0)).getChildAt(0);
        assertEquals(1, titles.getChildCount()); // one tab a page
        TextView first = (TextView) titles.getChildAt(0);
        assertEquals(activity.getString(R.string.consumption_details_text), first.getText().toString());
        // The single title is drawn in 0xFF333333.
        assertEquals(0xFF333333, first.getCurrentTextColor());
    }
}
