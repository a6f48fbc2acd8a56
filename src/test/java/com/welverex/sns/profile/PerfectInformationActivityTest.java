/*
 * Tests the profile completion screen against the test BackendServer, with ProfileRoutes acting as
 * the object store. setUp points the app's object storage settings at that server, signs a user in
 * and grants the camera and media permissions. The tests seed the user's stored profile, open the
 * screen with open(), and drive it through the picker, cover and popup helpers. They then check
 * the fields, the toasts, the uploaded objects and the final profile update on the server.
 */
package com.welverex.sns.profile;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.sns.utils.ConfigManager;
import com.common.sns.utils.PrefManager;
import com.weigan.loopview.LoopView;
import com.welverex.sns.R;
import com.welverex.sns.TestSupport;
import com.welverex.sns.activity.MainActivity;
import com.welverex.sns.activity.PerfectInformationActivity;
import com.welverex.sns.activity.VideoCoverActivity;
import com.welverex.sns.server.BackendServer;
import com.welverex.sns.server.ProfileRoutes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.welverex.sns.TestSupport.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PerfectInformationActivityTest {
    /**
     * The bytes of the fake video, compared after download to prove that the stored object is the
     * picked file.
     */
    static final byte[] VIDEO = "video bytes".getBytes();
    BackendServer server;
    BackendServer.User user;

    @Before
    public void setUp() {
        server = TestSupport.server();
        ossSettings(ProfileRoutes.ACCESS_KEY_SECRET);
        user = TestSupport.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
    }

    /**
     * Writes the endpoint, bucket and key settings the app uses to upload. Passing a secret that
     * differs from ProfileRoutes.ACCESS_KEY_SECRET makes uploads fail.
     */
    void ossSettings(String secret) {
        ConfigManager c = ConfigManager.getInstance();
        c.putString("ossEndpoint", server.url());
        c.putString("ossBucket", ProfileRoutes.BUCKET);
        c.putString("ossAccessKeyId", ProfileRoutes.ACCESS_KEY_ID);
        c.putString("ossAccessKeySecret", secret);
    }

    /** Opens the screen and waits until getInfo's answer is shown (the loading is hidden). */
    PerfectInformationActivity open() {
        // The count of dialogs before building the screen marks the index of the first dialog the
        // screen shows, which is its loading dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        PerfectInformationActivity a = Robolectric.buildActivity(PerfectInformationActivity.class).setup().get();
        Dialog loading = ShadowDialog.getShownDialogs().get(shown);
        TestSupport.await(() -> !loading.isShowing());
        return a;
    }

    /** Answers the picker the activity started as a user's pick of a content item would. */
    static void pick(Activity a, String uri, byte[] content) {
        // Takes the picker request the screen started for a result. The request must already have
        // been made, or this line throws.
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        // The content resolver returns the given bytes for that URI, as a real picker's content
        // provider would.
        shadowOf(a.getContentResolver()).registerInputStream(Uri.parse(uri), new ByteArrayInputStream(content));
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
    }

    static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An all-black RGB image of the given size, encoded as PNG.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    static byte[] get(String url) throws Exception {
        // Downloads synchronously; used to check what the server stored under a URL.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
    }

    void uploadAvatar(PerfectInformationActivity a) throws Exception {
        a.findViewById(R.id.head_portrait).performClick();
        // The 200 by 100 source is not square, so a square stored image shows the screen cropped
        // it.
        pick(a, "content://media/external/images/media/7", png(200, 100));
        TestSupport.await(() -> text(a, R.id.head_portrait).equals(a.getString(R.string.already_upload_text)));
    }

    public static void uploadVideo(PerfectInformationActivity a) {
        a.findViewById(R.id.video_upload).performClick();
        pick(a, "content://media/external/video/media/3", VIDEO);
        // After the video pick, the screen starts the cover screen for a result, passing the local
        // video path as "url".
        Intent coverRequest = shadowOf(a).getNextStartedActivityForResult().intent;
        String path = coverRequest.getStringExtra("url");
        // Registers a duration of 15750 ms and a frame at time 0 for that path, so the cover
        // screen can read the video's length and draw a frame.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "15750");
        ShadowMediaMetadataRetriever.addFrame(path, 0, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
        VideoCoverActivity cover = Robolectric.buildActivity(VideoCoverActivity.class, coverRequest).setup().get();
        cover.findViewById(R.id.btn_use_cover).performClick();
        assertTrue(cover.isFinishing());
        assertEquals(15750, shadowOf(cover).getResultIntent().getIntExtra("time", 0));
        // Forwards the cover screen's result to the profile screen, which then uploads the video
        // and shows the video row.
        shadowOf(a).receiveResult(coverRequest, shadowOf(cover).getResultCode(), shadowOf(cover).getResultIntent());
        TestSupport.await(() -> a.findViewById(R.id.rl_video).getVisibility() == View.VISIBLE);
    }

    static List<LoopView> wheels(View v, List<LoopView> into) {
        // Collects LoopViews depth-first in layout order; the age test relies on that order to
        // find its three wheels.
        if (v instanceof LoopView) {
            into.add((LoopView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                wheels(((ViewGroup) v).getChildAt(i), into);
            }
        }
        return into;
    }

    @Test
    public void loadingShowsTheStoredProfileAndTheReviewRemark() {
        // Set to true here so the assertion below shows that opening the screen clears it.
        PrefManager.getInstance().putBoolean("auto_login", true);
        user.info.put("avatar", "http://127.0.0.1/a.jpg");
        user.info.put("sex", "1");
        user.info.put("age", "26");
        user.info.put("auth_remark", "face not visible");
        PerfectInformationActivity a = open();
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).getBoolean("auto_login", true));
        assertEquals(a.getString(R.string.already_upload_text), text(a, R.id.head_portrait));
        assertEquals("", text(a, R.id.my_nickname));
        assertEquals(a.getString(R.string.please_fill_in_the_nickname_text),
                ((TextView) a.findViewById(R.id.my_nickname)).getHint().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.nickname_prompt).getVisibility());
        // Stored sex "1" is shown as man_text.
        assertEquals(a.getString(R.string.man_text), text(a, R.id.gender));
        assertEquals("26", text(a, R.id.tv_age));
        AlertDialog remark = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(remark.isShowing());
        // The review remark dialog cannot be dismissed by cancelling it.
        assertFalse(shadowOf(remark).isCancelable());
        String message = ((TextView) remark.findViewById(R.id.dialog_cotain_title_message)).getText().toString();
        assertTrue(message, message.contains("face not visible"));
    }

    @Test
    public void nicknamePopupSavesTheTrimmedName() {
        PerfectInformationActivity a = open();
        a.findViewById(R.id.rl_nickname).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The screen dims itself to alpha 0.3 while the popup shows and returns to 1.0 whichever
        // way the popup closes.
        assertEquals(0.3f, a.getWindow().getAttributes().alpha, 0.001);
        View content = popup.getContentView();
        EditText field = content.findViewById(R.id.et_nick_name);
        TextView save = content.findViewById(R.id.tv_save);
        field.setText("  Alice ");
        // Save is clickable only while the field holds text; clearing the field turns it off.
        assertTrue(save.isClickable());
        content.findViewById(R.id.iv_clear).performClick();
        assertEquals("", field.getText().toString());
        assertFalse(save.isClickable());
        field.setText("  Alice ");
        // The saved name is trimmed, so "  Alice " is shown as "Alice".
        save.performClick();
        assertFalse(popup.isShowing());
        assertEquals("Alice", text(a, R.id.my_nickname));
        assertEquals(1.0f, a.getWindow().getAttributes().alpha, 0.001);
        for (int close : new int[]{R.id.iv_exit, R.id.tv_cancel}) {
            a.findViewById(R.id.rl_nickname).performClick();
            popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            popup.getContentView().findViewById(close).performClick();
            assertFalse(popup.isShowing());
            assertEquals(1.0f, a.getWindow().getAttributes().alpha, 0.001);
        }
    }

    @Test
    public void agePickerSetsTheAgeAndReopensAtTheChosenDate() {
        PerfectInformationActivity a = open();
        a.findViewById(R.id.rl_age).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<LoopView> w = wheels(picker.getWindow().getDecorView(), new ArrayList<>());
        // Sets the year, month and day wheels. The first wheel's position 95 gives the year 1995,
        // which the age assertion below expects.
        w.get(0).setCurrentPosition(95);
        w.get(1).setCurrentPosition(2);
        w.get(2).setCurrentPosition(9);
        clickText(picker.getWindow().getDecorView(), a.getString(R.string.str_confirm));
        assertFalse(picker.isShowing());
        // Age is counted as the current year minus 1995; month and day do not change it.
        String age = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1995);
        assertEquals(age, text(a, R.id.tv_age));
        // Reopened at 1995, confirming again keeps that age.
        a.findViewById(R.id.rl_age).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), a.getString(R.string.str_confirm));
        assertEquals(age, text(a, R.id.tv_age));
    }

    static void clickText(View v, String text) {
        // Clicks every TextView under v whose text matches, not only the first.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            v.performClick();
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                clickText(((ViewGroup) v).getChildAt(i), text);
            }
        }
    }

    @Test
    public void avatarIsPickedCroppedSquareAndUploaded() throws Exception {
        // Objects already in the store are left out, so exactly one new object must come from this
        // upload.
        Set<String> before = new HashSet<>(ProfileRoutes.objects.keySet());
        PerfectInformationActivity a = open();
        uploadAvatar(a);
        Set<String> added = new HashSet<>(ProfileRoutes.objects.keySet());
        added.removeAll(before);
        assertEquals(1, added.size());
        BufferedImage stored = ImageIO.read(new ByteArrayInputStream(ProfileRoutes.objects.get(added.iterator().next())));
        assertEquals(stored.getWidth(), stored.getHeight());
    }

    @Test
    public void failedUploadHidesTheLoading() throws Exception {
        // With a wrong secret, the upload fails; the loading dialog must still close, and the
        // avatar field shows un_load.
        ossSettings("not the secret");
        PerfectInformationActivity a = open();
        int shown = ShadowDialog.getShownDialogs().size();
        a.findViewById(R.id.head_portrait).performClick();
        pick(a, "content://media/external/images/media/8", png(50, 50));
        // The first dialog shown after the pick is the upload's loading dialog.
        Dialog loading = ShadowDialog.getShownDialogs().get(shown);
        TestSupport.await(() -> !loading.isShowing());
        assertEquals(a.getString(R.string.un_load), text(a, R.id.head_portrait));
    }

    @Test
    public void videoIsUploadedWithItsCoverAndPlays() throws Exception {
        PerfectInformationActivity a = open();
        uploadVideo(a);
        assertEquals(View.GONE, a.findViewById(R.id.ll_upload).getVisibility());
        assertEquals(a.getString(R.string.upload_video_success_text), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.iv_video_frame).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        // The play intent's data is the uploaded video's URL, and downloading it returns the
        // original bytes.
        assertArrayEquals(VIDEO, get(play.getDataString()));
        // From here on, no activity resolves the view intent, so the screen shows its
        // player-failure toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        a.findViewById(R.id.iv_video_frame).performClick();
        assertEquals(a.getString(R.string.failed_to_start_player), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submitChecksAvatarNicknameAgeVideoInOrder() {
        // Each pass opens a fresh screen, submits and expects the toast for the first missing
        // field, then stores that field on the server for the next pass. For example, pass 0
        // expects the avatar toast and stores the avatar, and pass 3 expects the video toast.
        String[] missing = {"avatar", "nickname", "age"};
        int[] toasts = {R.string.please_choose_a_picture_text, R.string.please_fill_in_the_nickname_text,
                R.string.please_select_age_text, R.string.please_upload_the_authentication_video_text};
        String[] values = {"http://127.0.0.1/a.jpg", "Alice", "30"};
        for (int i = 0; i < toasts.length; i++) {
            PerfectInformationActivity a = open();
            a.findViewById(R.id.submit).performClick();
            assertEquals(a.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
            if (i < missing.length) {
                user.info.put(missing[i], values[i]);
            }
        }
        // No pass may start another screen, since every submit stopped at a check.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void submitUpdatesTheProfileAndOpensMain() throws Exception {
        user.info.put("nickname", "A nickname far longer than allowed");
        user.info.put("sex", "2");
        user.info.put("age", "26");
        user.info.put("birthday", "2000-5-18");
        PerfectInformationActivity a = open();
        uploadAvatar(a);
        uploadVideo(a);
        a.findViewById(R.id.submit).performClick();
        // The server rejects the over-long nickname with its own message; the screen stays open.
        TestSupport.await(() -> ShadowToast.getTextOfLatestToast().equals("The nickname is too long"));
        // The update request is the last one the server received; the stored birthday is sent back
        // unchanged.
        BackendServer.Req update = server.requests.get(server.requests.size() - 1);
        assertEquals("2000-5-18", update.params.get("birthday"));
        assertFalse(a.isFinishing());

        a.findViewById(R.id.rl_nickname).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.et_nick_name)).setText("Alice");
        popup.findViewById(R.id.tv_save).performClick();
        // A second submit with a valid name finishes the screen and opens MainActivity.
        a.findViewById(R.id.submit).performClick();
        TestSupport.await(a::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Alice", user.info.get("nickname"));
        assertEquals("2", user.info.get("sex"));
        // The server now holds the video under handheld_photo and a square avatar.
        assertArrayEquals(VIDEO, get((String) user.info.get("handheld_photo")));
        BufferedImage avatar = ImageIO.read(new ByteArrayInputStream(get((String) user.info.get("avatar"))));
        assertEquals(avatar.getWidth(), avatar.getHeight());
        // A successful submit sets auto_login again and keeps the user's token in the app's
        // preferences.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).getBoolean("auto_login", false));
        assertEquals(user.token, PrefManager.getInstance().getString("user_token", ""));
    }
}
