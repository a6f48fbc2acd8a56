/*
 * Robolectric tests for several dialogs, each shown over an AboutUSExmineActivity host. The test
 * class acts as the listener for three dialog interfaces and as an EventBus subscriber, and every
 * callback appends to seen. Each test can therefore assert the whole ordered sequence of callbacks
 * it triggered. AnchorTypeDialog keeps its choice in PrefManager under "match_anchor_type", so
 * those tests seed that preference before showing and read it back after clicking. The remaining
 * tests check stored seek levels, window placement, wheel selection driven by synthetic drags, and
 * the share buttons through the clipboard, toasts and a send intent.
 */
package com.welverex.sns.rest;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.common.sns.utils.PrefManager;
import com.welverex.sns.R;
import com.welverex.sns.activity.AboutUSExmineActivity;
import com.welverex.sns.view.AnchorTypeDialog;
import com.welverex.sns.view.BeautyDialog;
import com.welverex.sns.view.PersonalCenterMoreDialog;
import com.welverex.sns.view.QuoteSelectDialog;
import com.welverex.sns.view.ShareDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.welverex.sns.TestSupport.click;
import static com.welverex.sns.TestSupport.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest implements PersonalCenterMoreDialog.ActionListener, QuoteSelectDialog.SelectListener,
        ShareDialog.ShareTypeListener {
    private Activity host;
    /**
     * Ordered log shared by all callbacks: most add Strings and onShareTypeSelected adds Integers,
     * so expected lists mix types accordingly.
     */
    private final List<Object> seen = new ArrayList<>();

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(AboutUSExmineActivity.class).setup().get();
    }

    /**
     * Receives String events posted on the default EventBus, but only while a test has registered
     * this instance.
     */
    @Subscribe
    public void onEvent(String event) {
        seen.add(event);
    }

    public void onReport() {
        seen.add("report");
    }

    public void onBlock() {
        seen.add("block");
    }

    public void onUnblock() {
        seen.add("unblock");
    }

    public void onItemSelected(String item) {
        seen.add(item);
    }

    public void onConfirm() {
        seen.add("confirm");
    }

    /**
     * Stores the Integer as it is, which is why the share test expects the list [3, 0].
     */
    public void onShareTypeSelected(int which) {
        seen.add(which);
    }

    /**
     * Two loads of the same resource give distinct Drawable objects, so the identity of their
     * ConstantState is compared instead.
     */
    private void assertBackground(int drawable, View view) {
        assertSame(host.getDrawable(drawable).getConstantState(), view.getBackground().getConstantState());
    }

    /**
     * The preference is written before the dialog is shown, so the dialog sees the seeded value.
     */
    private AnchorTypeDialog anchorType(String stored) {
        PrefManager.getInstance().putString("match_anchor_type", stored);
        return show(new AnchorTypeDialog(host));
    }

    /**
     * Null when nothing is stored under the key.
     */
    private static String stored() {
        return PrefManager.getInstance().getString("match_anchor_type", null);
    }

    @Test
    public void anchorTypeHighlightsAndStoresTheChosenTab() {
        // With "1" stored, the paid tab is highlighted and the all tab is not; choosing all stores
        // "0" and closes the dialog.
        AnchorTypeDialog dialog = anchorType("1");
        assertBackground(R.drawable.icon_match_ok, dialog.findViewById(R.id.tv_paid_status));
        assertBackground(R.drawable.icon_match_n, dialog.findViewById(R.id.tv_all_status));
        click(dialog.findViewById(R.id.rl_all_user_caontain));
        assertEquals("0", stored());
        assertFalse(dialog.isShowing());

        dialog = anchorType("0");
        assertBackground(R.drawable.icon_match_ok, dialog.findViewById(R.id.tv_all_status));
        click(dialog.findViewById(R.id.rl_paid_user_contain));
        assertEquals("1", stored());
        assertFalse(dialog.isShowing());

        dialog = anchorType("1");
        // The dismiss text closes the dialog; the stored value is not checked here.
        click(dialog.findViewById(R.id.diss_tv));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anchorTypePaidTabForNewUserOnlyPostsTheEvent() {
        // With is_new_user set to "1", choosing paid only posts "is_new_user_event" and closes,
        // while "0" stays stored.
        PrefManager.getInstance().putString("is_new_user", "1");
        EventBus.getDefault().register(this);
        try {
            AnchorTypeDialog dialog = anchorType("0");
            click(dialog.findViewById(R.id.rl_paid_user_contain));
            assertFalse(dialog.isShowing());
            assertEquals("0", stored());
            assertEquals(Arrays.asList("is_new_user_event"), seen);
        } finally {
            // Unregisters in finally, so the process-wide default bus never keeps this test
            // instance after the test ends, even when an assertion fails.
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void beautyDialogShowsStoredLevelsAtTheBottom() {
        // commit writes synchronously, so the levels are in place before the dialog is created.
        host.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putInt("beautyLevel", 3).putInt("whiteLevel", 8).commit();
        BeautyDialog dialog = show(new BeautyDialog(host));
        assertEquals(3, ((SeekBar) dialog.findViewById(R.id.beauty_seek_sb)).getProgress());
        assertEquals(8, ((SeekBar) dialog.findViewById(R.id.white_skin_sb)).getProgress());
        // Red skin shows 5 even though this test stores no value for it.
        assertEquals(5, ((SeekBar) dialog.findViewById(R.id.red_skin_sb)).getProgress());
        View white = dialog.findViewById(R.id.white_skin_sb);
        long t = SystemClock.uptimeMillis();
        // A tap at x = 1, the far left of the bar, sets the white level to 0 and writes it back;
        // the -1 default proves the key was actually written.
        white.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        white.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(0, host.getSharedPreferences("config", Context.MODE_PRIVATE).getInt("whiteLevel", -1));
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The window is anchored to the bottom and spans the full width.
        assertEquals(Gravity.BOTTOM, lp.gravity);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, lp.width);
        click(dialog.findViewById(R.id.close));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void personalCenterMoreFollowsTheBlockFlag() {
        // Constructed with false, so the label starts as "Block".
        PersonalCenterMoreDialog dialog = new PersonalCenterMoreDialog(host, false);
        dialog.setListener(this);
        show(dialog);
        TextView block = dialog.findViewById(R.id.blacklist_tv);
        assertEquals("Block", block.getText().toString());
        click(block);
        // setBlocked relabels the same TextView, and the listener call follows the label: the
        // first click reports block, the second unblock.
        dialog.setBlocked(true);
        assertEquals("Unblock", block.getText().toString());
        click(block);
        click(dialog.findViewById(R.id.report_tv));
        assertEquals(Arrays.asList("block", "unblock", "report"), seen);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        assertEquals(Gravity.TOP | Gravity.RIGHT, lp.gravity);
        // 130dp rounded to pixels; e.g. at density 1.5 that is (int)(195 + 0.5) = 195.
        assertEquals((int) (130 * host.getResources().getDisplayMetrics().density + 0.5f), lp.width);

        // Constructed with true, the label is "Unblock" without any setBlocked call.
        Dialog blocked = show(new PersonalCenterMoreDialog(host, true));
        assertEquals("Unblock", ((TextView) blocked.findViewById(R.id.blacklist_tv)).getText().toString());
    }

    /** Drags by dy and holds still before letting go: no fling. */
    private static void drag(View wheel, float dy) {
        // All four moves sit at the final point, 100 ms apart, and the release comes 100 ms after
        // the last one, so there is no velocity left at release.
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        for (int i = 1; i <= 4; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE, 50, 300 + dy, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 50, 300 + dy, 0));
    }

    @Test
    public void quoteWheelListsMinToMaxByStepAndReportsTheChoice() {
        // Arguments 10, 25, 10: the reported choices show the list runs 10, 20 and ends at 25,
        // although another step would reach 30.
        QuoteSelectDialog dialog = new QuoteSelectDialog(host, R.style.custom_dialog, 10, 25, 10);
        dialog.setListener(this);
        show(dialog);
        View wheel = dialog.findViewById(R.id.loop_view);
        float item = 36 * host.getResources().getDisplayMetrics().scaledDensity; // the wheel's row height
        // One row up moves from 10 to 20; a 1000 px drag past either end settles on the last or
        // the first item.
        drag(wheel, -item);
        drag(wheel, -1000);
        drag(wheel, 1000);
        click(dialog.findViewById(R.id.confirm_tv));
        // Each settled drag reports its value once; confirm then adds "confirm" and closes the
        // dialog.
        assertEquals(Arrays.asList("20", "25", "10", "confirm"), seen);
        assertFalse(dialog.isShowing());

        dialog = show(new QuoteSelectDialog(host, R.style.custom_dialog, 1, 3, 1));
        // Cancel closes a separately built dialog with the range 1 to 3.
        click(dialog.findViewById(R.id.cancel_tv));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareDialogSendsCopiesSharesAndReports() {
        String link = "https://share.example/home?uid=7";
        ShareDialog dialog = new ShareDialog(host, link);
        dialog.setListener(this);
        show(dialog);
        // With no package installed for the fourth button, that button is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.share_wxcircle).getVisibility());
        // The first button copies the link to the clipboard and toasts.
        click(dialog.findViewById(R.id.share_qq));
        assertEquals(link, ((ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("copy success", ShadowToast.getTextOfLatestToast());
        click(dialog.findViewById(R.id.share_wechat));
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        click(dialog.findViewById(R.id.share_sina));
        click(dialog.findViewById(R.id.share_qzone));
        // Two more buttons reach the listener with types 3 and 0, in click order.
        assertEquals(Arrays.asList(3, 0), seen);

        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Installing a package with this name in the shadow package manager makes a new dialog
        // show the fourth button, which sends ACTION_SEND to that package with the link as its
        // text.
        shadowOf(host.getPackageManager()).installPackage(whatsApp);
        dialog = show(new ShareDialog(host, link));
        click(dialog.findViewById(R.id.share_wxcircle));
        Intent sent = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(link, sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
