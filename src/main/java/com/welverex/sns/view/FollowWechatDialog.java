/*
 * Dialog with a text and an OK button that dismisses it. setContent stores the text and a line
 * limit, and show puts them into the text view after the dialog appears. The content view is set
 * in onCreate, which runs during the first show, so the views exist only after super.show.
 */
package com.welverex.sns.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welverex.sns.R;

/**
 * Tells the user the official account was copied and how to follow it.
 */
public class FollowWechatDialog extends Dialog {
    private String content;
    private int maxLines;

    public FollowWechatDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.follow_wechat_dialog);
        findViewById(R.id.follow_ok_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        TextView tvContent = findViewById(R.id.follow_content_tv);
        // If setContent was never called, maxLines is 0 and content is null here.
        tvContent.setMaxLines(maxLines);
        tvContent.setText(content);
    }

    /**
     * The text and the most lines it may take.
     */
    public void setContent(String content, int maxLines) {
        this.content = content;
        this.maxLines = maxLines;
    }
}
