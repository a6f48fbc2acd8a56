/*
 * Shows a minimal About screen with the installed version name filled into the version_name
 * format, and closes on the back button.
 */
package com.welverex.sns.activity;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.sns.utils.ActivityHelper;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;

public class AboutUSExmineActivity extends BaseActivity {
    @BindView(R.id.version_name_tv)
    TextView versionNameTv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_usexmine;
    }

    @Override
    public void initData() {
        super.initData();
        String appVersion = ActivityHelper.getVersionName(this);
        // Filled in initData() after the base class's own data setup, not in initView().
        versionNameTv.setText(getString(R.string.version_name,appVersion));
    }

    @OnClick(R.id.back_img)
    public void onViewClicked() {
        this.finish();
    }
}
