/*
 * Dialog whose seek bars load their saved positions in onCreate and write every user drag straight
 * to ConfigManager, so closing needs no save step. A single listener serves all three bars and
 * tells them apart by object identity. After the views are bound and filled, the window is pinned
 * to the bottom at full width with no dimming behind it.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.sns.utils.ConfigManager;
import com.welverex.sns.R;

/**
 * Bottom-anchored, full-width panel with three seek bars. Their positions are read from and
 * saved to ConfigManager keys "beautyLevel", "whiteLevel" and "ruddyLevel", each defaulting to 5.
 */
public class BeautyDialog extends Dialog {

    /**
     * Holds only the value loaded in onCreate; later drags update the stored config, not this
     * field, and the same applies to whiteLevel and ruddyLevel.
     */
    private int beautyLevel;
    @BindView(R.id.beauty_seek_sb)
    SeekBar sbBeauty;
    @BindView(R.id.white_skin_sb)
    SeekBar sbWhiteSkin;
    @BindView(R.id.red_skin_sb)
    SeekBar sbRedSkin;

    /** Saves a level the user drags to under its bar's key. */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The fromUser check means the setProgress calls in onCreate do not write back; only
            // touches by the user are persisted.
            if (fromUser) {
                // Any bar that is neither the beauty bar nor the white-skin bar falls through to
                // "ruddyLevel".
                ConfigManager.getInstance().putInt(seekBar == sbBeauty ? "beautyLevel"
                        : seekBar == sbWhiteSkin ? "whiteLevel" : "ruddyLevel", progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    private int whiteLevel;

    private int ruddyLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beauty_dialog);
        ButterKnife.bind(this);

        // Listeners are attached before setProgress, but fromUser is false for those initial
        // calls, so loading never triggers a save.
        sbBeauty.setOnSeekBarChangeListener(seekBarListener);
        sbWhiteSkin.setOnSeekBarChangeListener(seekBarListener);
        sbRedSkin.setOnSeekBarChangeListener(seekBarListener);
        beautyLevel = ConfigManager.getInstance().getInt("beautyLevel", 5);
        whiteLevel = ConfigManager.getInstance().getInt("whiteLevel", 5);
        ruddyLevel = ConfigManager.getInstance().getInt("ruddyLevel", 5);
        sbBeauty.setProgress(beautyLevel);
        sbWhiteSkin.setProgress(whiteLevel);
        sbRedSkin.setProgress(ruddyLevel);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();// 获取对话框当前的参数值
        // A dim amount of 0 leaves the content behind the panel undimmed.
        lp.dimAmount = 0f;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//宽高可设置具体大小
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    @OnClick(R.id.close)
    public void close() {
        this.dismiss();
    }

    /**
     * Uses the default dialog theme; the bound views stay null until onCreate runs when the dialog
     * is first shown.
     */
    public BeautyDialog(Context context) {
        super(context);
    }
}
