/*
 * Each public method builds a system Intent and hands it to start. start adds a fresh headless
 * ResultFragment to the activity and launches the Intent from it. When the answer arrives, the
 * fragment removes itself and passes the Intent to its ResultListener. The listener copies or
 * decodes the media into the app's cache and reports the local path through the caller's callback.
 * I/O failures are only logged, and the callback is then never called.
 */
package com.welverex.sns.gallery;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.finalteam.rxgalleryfinal.bean.ImageCropBean;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

import com.welverex.sns.photo.CameraPicker;
import com.welverex.sns.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks a video or an image (cropped to an aspect ratio) from the device's gallery, or takes a
 * photo with the camera. The picker's answer comes back to a headless fragment of the activity.
 */
public class GalleryPicker {
    private static final String TAG = "GalleryPicker";
    private static final GalleryPicker INSTANCE = new GalleryPicker();

    public static GalleryPicker getInstance() {
        return INSTANCE;
    }

    public interface GalleryCallback {
        /** A picked video; its local path is the crop bean's getOriginalPath(). */
        void onImageSelected(ImageRadioResultEvent imageRadioResultEvent);

        /** A picked and cropped image; toString() is its local path. */
        void onResult(Object result);
    }

    public void openGallery(final FragmentActivity activity, final GalleryCallback callback) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        start(activity, intent, new ResultListener() {
            @Override
            public void onResult(Intent data) throws IOException {
                // The millisecond timestamp in the name gives each pick its own cache file.
                File file = newFile(activity, "video_", ".mp4");
                InputStream in = activity.getContentResolver().openInputStream(data.getData());
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                    out.close();
                }
                callback.onImageSelected(new ImageRadioResultEvent(new ImageCropBean(file.getPath())));
            }
        });
    }

    public void openImageCrop(final FragmentActivity activity, final GalleryCallback callback, final float x, final float y) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        start(activity, intent, new ResultListener() {
            @Override
            public void onResult(Intent data) throws IOException {
                InputStream in = activity.getContentResolver().openInputStream(data.getData());
                Bitmap bitmap;
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
                // decodeStream returns null for data it cannot decode. Turning that into an
                // IOException sends it down the same logging path, so the callback is not called.
                if (bitmap == null) {
                    throw new IOException("not an image: " + data.getData());
                }
                callback.onResult(save(activity, crop(bitmap, x, y)).getPath());
            }
        });
    }

    public void open(final FragmentActivity activity, final CameraPicker.CameraCallback callback, final float x, final float y) {
        start(activity, new Intent(MediaStore.ACTION_IMAGE_CAPTURE), new ResultListener() {
            @Override
            public void onResult(Intent data) throws IOException {
                // Without EXTRA_OUTPUT the camera returns only a small thumbnail in the "data"
                // extra. A missing intent or extra is reported as an error.
                Bitmap bitmap = data == null ? null : (Bitmap) data.getParcelableExtra("data");
                if (bitmap == null) {
                    callback.onError("no photo taken");
                    return;
                }
                callback.onSuccess(Uri.fromFile(save(callback.getActivity(), crop(bitmap, x, y))));
            }

            @Override
            public void onCancel() {
                // Only this listener forwards a cancel. The two gallery pickers keep the empty
                // default, so their callbacks hear nothing when the user backs out.
                callback.onCancel();
            }
        });
    }

    /** Centre part of the bitmap with the ratio x:y; the whole bitmap when either is 0. */
    static Bitmap crop(Bitmap source, float x, float y) {
        if (x <= 0 || y <= 0) {
            return source;
        }
        int width = source.getWidth();
        // Fits the full width first. For example, a 1000x800 bitmap at x=1, y=1 gives height 1000,
        // which is too tall. Height then becomes 800 and width becomes 800, and the offsets
        // (1000-800)/2=100 and 0 centre the crop.
        int height = Math.round(width * y / x);
        if (height > source.getHeight()) {
            height = source.getHeight();
            width = Math.round(height * x / y);
        }
        return Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
    }

    private static File save(Activity activity, Bitmap bitmap) throws IOException {
        File file = newFile(activity, "image_", ".jpg");
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return file;
    }

    private static File newFile(Activity activity, String prefix, String suffix) {
        // Files go in the app's private cache directory, which the system may clear when storage
        // runs low.
        return new File(activity.getCacheDir(), prefix + System.currentTimeMillis() + suffix);
    }

    private void start(FragmentActivity activity, Intent intent, ResultListener listener) {
        ResultFragment fragment = new ResultFragment();
        fragment.listener = listener;
        // commitNow attaches the fragment synchronously, because startActivityForResult throws on
        // a fragment that is not yet added.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
        try {
            fragment.startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            // With no app able to handle the Intent, the fragment is removed and the callback
            // hears nothing.
            LogUtil.error(TAG, e.toString());
            fragment.finish();
        }
    }

    abstract static class ResultListener {
        abstract void onResult(Intent data) throws IOException;

        void onCancel() {
        }
    }

    /** Receives the picker's answer for the activity and then removes itself. */
    public static class ResultFragment extends Fragment {
        /**
         * Set by start before the fragment is added. It is not saved with the fragment, so a
         * fragment the system recreates finds null and drops the result.
         */
        ResultListener listener;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // The fragment is removed before the result is handled, so a listener that throws
            // still leaves no fragment behind.
            finish();
            if (listener == null) {
                return;
            }
            try {
                // Any code other than RESULT_OK counts as a cancel, including the user backing
                // out.
                if (resultCode == Activity.RESULT_OK) {
                    listener.onResult(data);
                } else {
                    listener.onCancel();
                }
            } catch (IOException e) {
                LogUtil.error(TAG, e.toString());
            }
        }

        void finish() {
            if (getFragmentManager() != null) {
                // commitAllowingStateLoss lets the removal run even after the activity has saved
                // its state, where a plain commit would throw.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
