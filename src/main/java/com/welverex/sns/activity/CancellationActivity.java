/*
 * Shows a screen with no back navigation, because onBackPressed is empty; its button opens
 * LoginActivity and finishes this screen so it leaves the back stack.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;

public class CancellationActivity extends BaseActivity {
    @BindView(R.id.btn_login_out)
    TextView btnBack;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cancelllation;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onBackPressed() {
    }

    @OnClick(R.id.btn_login_out)
    public void onViewClicked() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }
}
