/*
 * Runs a fixed setup sequence in onCreate and turns lifecycle callbacks into empty hooks for
 * subclasses to override. Whether the screen joins EventBus is decided once, by scanning its class
 * chain for Subscribe methods, and the same flag controls unregistering in onDestroy. A single
 * non-cancelable loading dialog is created lazily and shared by showLoading and hideLoading.
 */
package com.welverex.sns.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

import butterknife.ButterKnife;

/**
 * Base of every screen: sets the layout, binds the views, registers EventBus subscribers and calls
 * the hooks in this order: readIntentExtras, initView, initData, initViews, initListener, initShareSdk.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected final String TAG = getClass().getSimpleName();
    private Dialog loadingDialog;
    /**
     * True when some subclass method carries Subscribe. EventBus throws when registering an object
     * with no such method, so both register and unregister depend on this flag.
     */
    private boolean subscriber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so that window features and flags can still be applied.
        setupWindow();
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // Walks from the concrete class up to, but not into, BaseActivity. The walk is needed
        // because getDeclaredMethods sees only one class's own methods, private ones included.
        for (Class<?> c = getClass(); c != BaseActivity.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                subscriber |= method.isAnnotationPresent(Subscribe.class);
            }
        }
        if (subscriber) {
            EventBus.getDefault().register(this);
        }
        readIntentExtras();
        initView();
        initData();
        initViews();
        initListener();
        initShareSdk();
    }

    public int getLayoutId() {
        return 0;
    }

    public void setupWindow() {
    }

    protected void readIntentExtras() {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    public void initViews() {
    }

    public void initListener() {
    }

    public void initShareSdk() {
    }

    public void onPageShow() {
    }

    public void onPageHide() {
    }

    public void onPageRelease() {
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(new ProgressBar(this));
            loadingDialog.setCancelable(false);
        }
        // Showing a dialog while the activity is finishing can fail with a window token error, so
        // the show is skipped in that case.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        onPageShow();
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPageHide();
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        if (subscriber) {
            EventBus.getDefault().unregister(this);
        }
        onPageRelease();
        super.onDestroy();
    }
}
