/*
 * Bottom sheet offering several ways to share one URL. Two buttons report a numeric share type to
 * a ShareTypeListener. One shares through a ShareHelper built with the Facebook SDK's
 * CallbackManager, one sends a plain-text intent to a single app package, and one copies the URL
 * to the clipboard. The context passed in must be an Activity, because it is cast and then used
 * for intents, toasts and the share helper. The share helper is only created in onCreate, so its
 * button works only after the dialog is shown.
 */
package com.welverex.sns.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.utils.ShareHelper;
import com.welverex.sns.utils.ToastUtils;

import java.util.List;

public class ShareDialog extends Dialog {
    @BindView(R.id.share_qq)
    TextView tvShareQQ;
    @BindView(R.id.share_wechat)
    TextView tvShareWechat;
    @BindView(R.id.share_wxcircle)
    TextView tvShareWxCircle;
    @BindView(R.id.share_sina)
    TextView tvShareSina;
    @BindView(R.id.share_qzone)
    TextView tvShareQzone;

    private ShareTypeListener listener;
    /**
     * Codes sent to the listener: 3 from the share_sina button and 0 from share_qzone. The field
     * keeps only the last one sent.
     */
    private int shareType;
    private Activity activity;
    private CallbackManager callbackManager;
    private ShareHelper shareHelper;
    private String shareUrl;

    public ShareDialog(@NonNull Context context,String shareUrl) {
        super(context, R.style.MyDialogStyle);
        // A context that is not an Activity fails here with a ClassCastException.
        activity = (Activity) context;
        this.shareUrl = shareUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_dialog);
        ButterKnife.bind(this);
        // The share_wxcircle option is hidden when that app package is not installed, because its
        // tap sends the intent directly to that package.
        if(!isAppInstalled(activity,"com.whatsapp")){
            findViewById(R.id.share_wxcircle).setVisibility(View.GONE);
        }

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        callbackManager = CallbackManager.Factory.create();
        // The facebookCallback field is initialised when the dialog object is constructed, so it
        // is already set by the time it is passed here.
        shareHelper = new ShareHelper(activity,callbackManager,facebookCallback);
    }

    @OnClick(R.id.share_sina)
    public void shareSina() {
        // With no listener set, the share type is not recorded either.
        if(listener != null){
            shareType = 3;
            listener.onShareTypeSelected(shareType);
        }

    }

    @OnClick(R.id.share_wechat)
    public void shareWechat() {
        // Only the URL is passed; the other three arguments are empty strings.
        shareHelper.share(shareUrl,"","","");
    }
    @OnClick(R.id.share_wxcircle)
    public void setTvShareWxCircle(){
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, shareUrl);
        share.setType("text/plain");
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setPackage sends the intent only to that app, which is why onCreate hides this option
        // when the app is absent.
        share.setPackage("com.whatsapp");
        activity.startActivity(share);
    }
    //判断是否安装某个应用
    public boolean isAppInstalled(Context context,String packageName) {
        PackageManager packageManager = context.getPackageManager();
        boolean installed =false;
        // Scans every installed package and returns true if any name matches exactly. A null list
        // gives false.
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
        if(packages != null){
            for(int i=0;i<packages.size();i++){
                if(packages.get(i).packageName.equals(packageName)){
                    installed = true;
                }
            }
        }
        return installed;
    }

    @OnClick(R.id.share_qq)
    public void shareQQ() {
        // The clipboard service is taken from the application context. setText is the text-only
        // clipboard call, and a toast confirms the copy.
        ClipboardManager myClipboard = (ClipboardManager) MyApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        myClipboard.setText(shareUrl);
        ToastUtils.show(activity, "copy success");
    }

    @OnClick(R.id.share_qzone)
    public void shareQzone() {
        if(listener != null){
            shareType = 0;
            listener.onShareTypeSelected(shareType);
        }
    }

    public void setListener(ShareTypeListener listener) {
        this.listener = listener;
    }

    public interface ShareTypeListener {
        void onShareTypeSelected(int which);
    }
    /**
     * Used by the ShareHelper for the SDK share. Each outcome only shows a toast, and the error
     * toast includes the exception text.
     */
    private FacebookCallback facebookCallback = new FacebookCallback() {
        @Override
        public void onSuccess(Object result) {
            ToastUtils.show(activity,"Success");
        }

        @Override
        public void onCancel() {
            ToastUtils.show(activity,"onCancel:");
        }

        @Override
        public void onError(FacebookException error) {
            ToastUtils.show(activity,"error:"+error);
        }
    };

}
