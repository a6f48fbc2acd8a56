/*
 * Shows the main layout and, in initData, makes sure the application's signalling socket is up:
 * started if none exists, otherwise connected again.
 */
package com.welverex.sns.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.common.sns.BaseApplication;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.view.XRadioGroup;

/** The home screen after login: a content frame over the bottom tab bar. */
public class MainActivity extends BaseActivity {
    FrameLayout content;
    RelativeLayout rl_content_main;
    XRadioGroup radioGroup;
    RadioButton rbEntertainment;
    RadioButton rbGame;
    RadioButton rbTongcheng;
    RadioButton rbMatch;
    RadioButton rbMessage;
    RadioButton rbDefaultMatch;
    View redDot;
    View bottom_bg_view;
    RelativeLayout messageCheckLayout;
    RadioButton rbMy;
    ViewStub guidePageVs03;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /** Connects the signalling socket as the signed-in user (again after a new login), so calls reach them. */
    @Override
    protected void initData() {
        super.initData();
        // The socket is held by the application, not by the activity, so it outlasts this screen
        // and a later MainActivity reuses it.
        BaseApplication application = (BaseApplication) getApplication();
        // A null socket means none has been started yet. Otherwise connect is called on the
        // existing socket rather than creating a second one.
        if (application.getWebSocket() == null) {
            application.startWebSocket();
        } else {
            application.getWebSocket().connect();
        }
    }
}
