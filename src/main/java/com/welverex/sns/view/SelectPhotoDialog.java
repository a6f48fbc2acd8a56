/*
 * Bottom-anchored dialog that gets an image from either the gallery (with crop) or the camera, and
 * hands the result to a PhotoSelectListener as a string. Each action first runs a permission check
 * through CallAnswerHelper. Only when permission is granted does the dialog dismiss and open the
 * picker. Both pickers read aspectX and aspectY at the moment of the tap, so setAspectRatio must
 * be called before then; if it is never called, both values stay 0.
 */
package com.welverex.sns.view;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welverex.sns.R;
import com.welverex.sns.photo.CameraPicker;
import com.welverex.sns.gallery.GalleryPicker;
import com.welverex.sns.utils.CallAnswerHelper;

public class SelectPhotoDialog extends Dialog {
    private CallAnswerHelper permissionHelper;
    private FragmentActivity activity;
    /**
     * Passed to both pickers as the crop ratio. Both stay 0 until setAspectRatio is called.
     */
    private float aspectX, aspectY;
    private PhotoSelectListener listener;

    public SelectPhotoDialog(FragmentActivity activity) {
        super(activity, R.style.custom_dialog);
        this.activity = activity;
        permissionHelper = new CallAnswerHelper(activity);
        // Touches outside the window do not close it. The cancel button closes it, and so does a
        // granted action.
        setCanceledOnTouchOutside(false);
    }

    public void setAspectRatio(float aspectX, float aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cover_background_popup_view);
        ButterKnife.bind(this);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = 0.2f;
        window.setAttributes(layoutParams);
    }

    @OnClick(R.id.cancel)
    @Override
    public void cancel() {
        dismiss();
    }

    @OnClick(R.id.tv_select_photo)
    public void selectPhoto() {
        // Both denial callbacks are empty, so a refused permission leaves the dialog open and
        // reports nothing to the listener.
        permissionHelper.checkPermission(new CallAnswerHelper.AnswerCallback() {
            @Override
            public void onGranted() {
                dismiss();
                pickFromGallery();
            }

            @Override
            public void onDenied() {

            }
        });
    }

    private void pickFromGallery() {
        GalleryPicker.getInstance().openImageCrop(activity, new GalleryPicker.GalleryCallback() {
            @Override
            public void onImageSelected(cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent result) {
            }

            @Override
            public void onResult(Object object) {
                // The gallery result reaches the listener through toString of whatever object the
                // picker returns. onImageSelected is empty, so only onResult calls the listener.
                if (listener != null) {
                    listener.onPhotoSelected(object.toString());
                }
            }
        }, aspectX, aspectY);
    }

    @OnClick(R.id.tv_take_photo)
    public void takePhoto() {
        permissionHelper.checkPermission(new CallAnswerHelper.AnswerCallback() {
            @Override
            public void onGranted() {
                dismiss();
                openCamera();
            }

            @Override
            public void onDenied() {

            }
        });
    }

    private void openCamera() {
        // The camera result is reported as the Uri's string form; no Uri reports nothing.
        GalleryPicker.getInstance().open(activity, new CameraPicker.CameraCallback() {
            @Override
            public void onSuccess(@Nullable Uri uri) {
                if (listener != null && uri != null) {
                    listener.onPhotoSelected(uri.toString());
                }
            }

            // Camera errors and cancels are not passed to the listener.
            @Override
            public void onError(@NonNull String msg) {

            }

            @Override
            public void onCancel() {

            }

            // The camera picker gets the hosting activity from here; it is the same activity given
            // to the constructor.
            @NonNull
            @Override
            public Activity getActivity() {
                return activity;
            }
        }, aspectX, aspectY);
    }

    public void setListener(PhotoSelectListener listener) {
        this.listener = listener;
    }

    public interface PhotoSelectListener {
        void onPhotoSelected(String path);
    }
}
