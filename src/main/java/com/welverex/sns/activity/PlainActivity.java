/*
 * Gives each subclass the shared plain layout, puts the activity's title in title_tv and makes
 * back_img finish the screen.
 */
package com.welverex.sns.activity;

import android.view.View;
import android.widget.TextView;

import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;

/** Base of the screens named by the app whose content is not part of this code base: title and back. */
public abstract class PlainActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title_tv)).setText(getTitle());
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
