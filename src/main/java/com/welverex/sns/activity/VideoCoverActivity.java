/*
 * Reads the video named by the "url" extra, saves its first frame as a JPEG in the cache directory
 * and shows it. The confirm button then returns that file's path and the video's length. Any read
 * or write failure shows a toast and finishes the screen.
 */
package com.welverex.sns.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.ImageView;

import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Shows the first frame of the video at extra "url" and, on confirm, returns it as the cover:
 * "url" the cover image's path and "time" the video's length in ms.
 */
public class VideoCoverActivity extends BaseActivity {
    private String coverPath;
    private int durationMs;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_cover;
    }

    @Override
    protected void initView() {
        super.initView();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(getIntent().getStringExtra("url"));
            // The duration metadata is a string of milliseconds, so "12345" becomes 12345. A
            // missing value makes parseInt throw, and the catch below handles it.
            durationMs = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            Bitmap frame = retriever.getFrameAtTime(0);
            retriever.release();
            // The timestamp in the name gives every run a new file instead of overwriting an
            // earlier cover.
            File file = new File(getCacheDir(), "cover_" + System.currentTimeMillis() + ".jpg");
            OutputStream out = new FileOutputStream(file);
            try {
                // Saved as JPEG at quality 90. A null frame makes this throw, and the error lands
                // in the catch.
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                // Closed in finally so the stream is released even if compress throws.
                out.close();
            }
            coverPath = file.getPath();
            ((ImageView) findViewById(R.id.iv_cover)).setImageBitmap(frame);
        } catch (IOException | RuntimeException e) {
            ToastUtils.show(this, getString(R.string.video_unreadable_text));
            finish();
        }
        findViewById(R.id.btn_use_cover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("url", coverPath);
                data.putExtra("time", durationMs);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
    }
}
