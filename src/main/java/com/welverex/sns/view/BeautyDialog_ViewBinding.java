/*
 * ButterKnife binding for BeautyDialog: it fills the three seek bar fields from the source view
 * and makes the close view call the dialog's close method, and unbind undoes both and may run
 * once.
 */
package com.welverex.sns.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class BeautyDialog_ViewBinding implements Unbinder {
    private BeautyDialog target;
    private View closeView;

    @UiThread
    public BeautyDialog_ViewBinding(BeautyDialog target, View source) {
        this.target = target;

        View view;
        target.sbBeauty = Utils.findRequiredViewAsType(source, R.id.beauty_seek_sb, "field 'sbBeauty'", SeekBar.class);
        target.sbWhiteSkin = Utils.findRequiredViewAsType(source, R.id.white_skin_sb, "field 'sbWhiteSkin'", SeekBar.class);
        target.sbRedSkin = Utils.findRequiredViewAsType(source, R.id.red_skin_sb, "field 'sbRedSkin'", SeekBar.class);
        // close gets only a listener and no field, so the binding keeps closeView itself for
        // unbind.
        view = Utils.findRequiredView(source, R.id.close, "method 'close'");
        this.closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.close();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BeautyDialog target = this.target;
        // A null target means unbind has already run, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sbBeauty = null;
        target.sbWhiteSkin = null;
        target.sbRedSkin = null;

        // Clearing the listener drops the anonymous class's reference to the dialog.
        this.closeView.setOnClickListener(null);
        this.closeView = null;
    }
}
