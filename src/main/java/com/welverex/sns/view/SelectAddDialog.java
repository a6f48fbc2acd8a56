/*
 * Bottom-anchored dialog offering take-photo, select-photo and cancel. Each photo tap is forwarded
 * to its own optional listener, and cancel dismisses. The dialog does not dismiss itself after
 * either photo action, so callers decide when to close it. Its constructor is protected, so it is
 * created from this package or from a subclass.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welverex.sns.R;

public class SelectAddDialog extends Dialog {
    private SelectPhotoListener selectPhotoListener;
    private TakePhotoListener takePhotoListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_add_view);
        ButterKnife.bind(this);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Lighter dim of the screen behind the dialog, where 0 is no dim and 1 is fully dark.
        layoutParams.dimAmount = 0.2f;
        window.setAttributes(layoutParams);
    }

    @OnClick(R.id.cancel)
    @Override
    public void cancel() {
        dismiss();
    }

    @OnClick(R.id.take_photo)
    public void takePhoto() {
        // Either listener may be unset, and a tap then does nothing.
        if(takePhotoListener != null){
            takePhotoListener.onTakePhoto();
        }
    }

    @OnClick(R.id.select_photo)
    public void selectPhoto() {
        if(selectPhotoListener != null){
            selectPhotoListener.onSelectPhoto();
        }
    }

    protected SelectAddDialog(Context context) {
        super(context);
    }

    public void setSelectPhotoListener(SelectPhotoListener selectPhotoListener) {
        this.selectPhotoListener = selectPhotoListener;
    }

    public void setTakePhotoListener(TakePhotoListener takePhotoListener) {
        this.takePhotoListener = takePhotoListener;
    }

    /**
     * 选择照片定义回调接口
     */
    public interface SelectPhotoListener {
        void onSelectPhoto();
    }

    /**
     * 拍照定义回调接口
     */
    public interface TakePhotoListener {
        void onTakePhoto();
    }
}
