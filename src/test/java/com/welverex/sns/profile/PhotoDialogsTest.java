/*
 * Robolectric tests that click through the photo dialogs on a FragmentActivity and check what
 * reaches their listeners. Every string that SelectPhotoDialog reports is appended to picked,
 * which starts empty because JUnit builds a new instance for each test. The gallery button first
 * goes through a permission request. The camera button starts an image-capture intent, and the
 * shadow activity delivers its result back. SelectAddDialog only forwards its two buttons to
 * callbacks and closes on cancel. TestSupport shows the dialogs and clicks the views, and
 * PerfectInformationActivityTest supplies the picked-image result.
 */
package com.welverex.sns.profile;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;

import com.welverex.sns.R;
import com.welverex.sns.view.SelectAddDialog;
import com.welverex.sns.view.SelectPhotoDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.welverex.sns.TestSupport.click;
import static com.welverex.sns.TestSupport.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoDialogsTest {
    /**
     * Rebuilt by setUp before each test, so the shadow's records of started activities and
     * permission requests never carry over between tests.
     */
    FragmentActivity activity;
    /**
     * Collects every string passed to the dialog's listener; the tests assert its size, so a
     * duplicate report would fail them.
     */
    final List<String> picked = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * The listener is set before show, so a report from the very first click already lands in
     * picked.
     */
    SelectPhotoDialog photoDialog() {
        SelectPhotoDialog dialog = new SelectPhotoDialog(activity);
        dialog.setListener(picked::add);
        show(dialog);
        return dialog;
    }

    @Test
    public void selectPhotoAsksPermissionAndReportsThePickedImage() throws Exception {
        SelectPhotoDialog dialog = photoDialog();
        click(dialog.findViewById(R.id.tv_select_photo));
        // Reads back whatever permissions the click requested, so the denial below answers exactly
        // that set whatever it contains.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertTrue(asked.requestedPermissions.length > 0);
        int[] denied = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // After the denial the dialog stays open and one activity has been started for result with
        // the same request code; the next getNextStartedActivityForResult returns null because
        // each call consumes the record it returns.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        assertTrue(dialog.isShowing());
        assertEquals(asked.requestCode, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // Once the permissions are granted, a second click dismisses the dialog, and the picked
        // 40x30 PNG reaches the listener as a path to a non-empty file.
        shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        click(dialog.findViewById(R.id.tv_select_photo));
        assertFalse(dialog.isShowing());
        PerfectInformationActivityTest.pick(activity, "content://media/external/images/media/5",
                PerfectInformationActivityTest.png(40, 30));
        assertEquals(1, picked.size());
        assertTrue(new File(picked.get(0)).length() > 0);
    }

    @Test
    public void takePhotoReportsTheCameraUriAndCancelCloses() {
        // Granted up front, so the camera button needs no permission round trip.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        SelectPhotoDialog dialog = photoDialog();
        click(dialog.findViewById(2131232283));
        assertFalse(dialog.isShowing());
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The result carries a 40x30 bitmap under "data", the extra ACTION_IMAGE_CAPTURE uses for
        // its thumbnail; the reported string is a URI whose path names an existing file.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, photo);
        assertEquals(1, picked.size());
        assertTrue(new File(Uri.parse(picked.get(0)).getPath()).exists());

        // A fresh dialog; picked still holds the camera entry but is not checked again.
        dialog = photoDialog();
        click(dialog.findViewById(R.id.cancel));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void selectAddDialogHandsTakeAndSelectToItsListeners() {
        SelectAddDialog dialog = new SelectAddDialog(activity) {
        };
        List<String> calls = new ArrayList<>();
        dialog.setTakePhotoListener(() -> calls.add("take"));
        dialog.setSelectPhotoListener(() -> calls.add("select"));
        show(dialog);
        click(dialog.findViewById(R.id.take_photo));
        click(dialog.findViewById(R.id.select_photo));
        // The order in calls shows that each button reached its own listener exactly once, and the
        // dialog stays open after both: only cancel dismisses it.
        assertEquals("[take, select]", calls.toString());
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.cancel));
        assertFalse(dialog.isShowing());
    }
}
