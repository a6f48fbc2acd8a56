/*
 * Declares the callback a camera capture answers through: a taken photo's Uri, which may be null,
 * an error message, or a cancel, plus the activity the result belongs to.
 */
package com.welverex.sns.photo;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Answers of a camera capture (GalleryPicker.open).
 */
public class CameraPicker {

    public interface CameraCallback {
        void onSuccess(@Nullable Uri uri);

        void onError(@NonNull String msg);

        void onCancel();

        /** The activity the taken photo is stored for. */
        @NonNull
        Activity getActivity();
    }
}
