/*
 * Checks which of a set of runtime permissions are still missing and asks for only those through a
 * fragment with no view, kept on the activity under a fixed tag. The check methods pick the
 * permission set. request filters it and either answers onGranted at once or stores the callback
 * on the fragment and starts the system prompt. The fragment's onRequestPermissionsResult then
 * calls onDenied if any answer is a denial, and otherwise onGranted. Only one callback is held at
 * a time.
 */
package com.welverex.sns.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the runtime permissions a call (camera, microphone) or a photo pick (storage, camera)
 * needs, through a fragment without a view, and answers the callback.
 */
public class CallAnswerHelper {
    /**
     * fragment() finds the one PermissionFragment under this tag, so repeated calls reuse it
     * instead of adding another.
     */
    private static final String FRAGMENT_TAG = "CallAnswerHelper";
    private final FragmentActivity activity;

    public CallAnswerHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    /** Attaches the permission fragment early, so a recreated screen gets its answers too. */
    public void init(Activity activity, Bundle savedInstanceState) {
        fragment();
    }

    public void checkVideoCall(AnswerCallback callback) {
        request(callback, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    public void checkVoiceCall(AnswerCallback callback) {
        request(callback, Manifest.permission.RECORD_AUDIO);
    }

    /** Photos, videos and the camera: media permissions from Android 13 on, storage before. */
    public void checkPermission(AnswerCallback callback) {
        // API 33 is Android 13, where the separate image and video media permissions take the
        // place of the storage permissions.
        if (Build.VERSION.SDK_INT >= 33) {
            request(callback, Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA);
        } else {
            request(callback, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        }
    }

    private void request(AnswerCallback callback, String... permissions) {
        // Only permissions not yet granted are asked for: with the camera granted and the
        // microphone missing, a video call prompts for RECORD_AUDIO alone.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        PermissionFragment fragment = fragment();
        // The callback lives on the fragment, so a second request made before the first is
        // answered replaces the first caller's callback.
        fragment.callback = callback;
        // Request code 1 is the only one used, and the result handler does not check it.
        fragment.requestPermissions(missing.toArray(new String[0]), 1);
    }

    private PermissionFragment fragment() {
        FragmentManager manager = activity.getSupportFragmentManager();
        PermissionFragment fragment = (PermissionFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            // commitNow attaches the fragment synchronously, because a Fragment can call
            // requestPermissions only once it is attached to its host.
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
        }
        return fragment;
    }

    public static class PermissionFragment extends Fragment {
        /**
         * Package-private and not saved with the fragment's state, so a fragment recreated by the
         * system starts with null here and its results stop at the null check.
         */
        AnswerCallback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (callback == null) {
                return;
            }
            // One denial among several answers is enough, and onDenied is called only once.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    callback.onDenied();
                    return;
                }
            }
            callback.onGranted();
        }
    }

    /**
     * Both methods have empty defaults, so a caller overrides only the outcome it cares about.
     */
    public abstract static class AnswerCallback {
        public void onGranted() {
        }

        public void onDenied() {
        }
    }
}
