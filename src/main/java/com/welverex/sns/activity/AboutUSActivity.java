/*
 * Shows the About screen: it fills in the title and the installed version name. It opens other
 * activities for contact and feedback, and for the registration and privacy agreements it passes a
 * page URL and title to WebViewActivity.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.sns.utils.ActivityHelper;
import com.common.sns.utils.ConfigManager;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;

public class AboutUSActivity extends BaseActivity {
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.version_name_tv)
    TextView tvVersionName;
    @BindView(R.id.feed_back_tv)
    TextView tvFeedBack;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText(getString(R.string.about_us_text));
        String versionName = ActivityHelper.getVersionName(this);
        // The version string from ActivityHelper is inserted into the version_name format
        // resource.
        tvVersionName.setText(getString(R.string.version_name,versionName));

    }

    @OnClick(R.id.contact_us_tv)
    public void contactUs(){
        Intent intent = new Intent(this,CustomeChatActivity.class);
        startActivity(intent);
    }


    @OnClick(R.id.feed_back_tv)
    public void feedBack(){
        Intent intent = new Intent(this,FeedbackActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.back_img)
    public void back(){
        this.finish();
    }

    /**
     * 注册协议
     * @param view
     */
    public void openRegisterProtocal(View view){
        // The domain comes from ConfigManager under the key webImBackUpDomain, falling back to the
        // built-in default when no value is stored; the app name is appended as the appName query
        // parameter.
        String webDomain = ConfigManager.getInstance().getString("webImBackUpDomain","https://web.app-host.example");
        String url = webDomain+"/protocol/android_register.php?appName="+getString(R.string.app_name);
        Intent intent = new Intent(this, WebViewActivity.class);
        // WebViewActivity receives the page through the "url" and "title" extras.
        intent.putExtra("url",url);
        intent.putExtra("title",getString(R.string.registration_protocol_text));
        startActivity(intent);
    }

    /**
     * 隐私协议
     * @param view
     */
    public void openPrivacyPolicy(View view){
        // Unlike the registration agreement, this URL's domain is fixed and not read from
        // ConfigManager.
        String url = "http://web.app-host.example/protocol/android_privacy.php?appName="+getString(R.string.app_name);
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("title",getResources().getString(R.string.login_privacy_policy_text));
        startActivity(intent);
    }
}
