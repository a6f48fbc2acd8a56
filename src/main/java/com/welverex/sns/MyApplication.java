/*
 * Sets up app-wide services for a host BaseApplication. A static block installs default
 * pull-to-refresh header and footer builders. init() stores the host as a static context and then
 * starts statistics, crash reporting and the app's own initializer. attachBaseContext installs
 * MultiDex and, on OPPO devices only, stops the finalizer watchdog through reflection.
 * getContext() needs init() to have run first, because that is the only place the static field is
 * set.
 */
package com.welverex.sns;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.baidu.mobstat.StatService;
import com.common.sns.BaseApplication;
import com.common.sns.callback.ApplicationInitializer;
import com.welverex.sns.utils.AppInitializer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Created by BaseApplication through reflection, which then calls init(); init() receives the
 * BaseApplication that later becomes the static context.
 */
public class MyApplication extends MultiDexApplication implements ApplicationInitializer{

    public static boolean isEnabled = true;

    /**
     * Static, so every caller of getContext() shares it; it stays null until init() assigns it.
     */
    private static BaseApplication application;

    static{

        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            @NonNull
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                // Registered in a static block, so from class load onward it builds the header for
                // every SmartRefreshLayout that is not given its own; each header is tinted with
                // the theme primary color followed by white.
                layout.setPrimaryColorsId(R.color.colorPrimary,android.R.color.white);//全局设置主题颜色
                return new ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate);//指定为经典Header
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            @NonNull
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                // The footer gets the same Translate spinner style as the header.
                return new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate);
            }
        });
    }
    @Override
    public void init(BaseApplication baseApplication) {

        // Set first so getContext() already returns the host during the SDK calls and
        // AppInitializer below.
        this.application = baseApplication;
        MultiDex.install(baseApplication);

        //百度统计初始化设置：
        StatService.setAuthorizedState(this.application, true);
        // The authorized state is set before start(), and autoTrace is switched on only after
        // start().
        StatService.start(this.application);
        StatService.autoTrace(this.application, true, true);

        //Bugly初始化设置：
        String buglyKey = baseApplication.getString(R.string.bugly_release_key);
        // The key comes from the string resources; the last argument is passed as false.
        CrashReport.initCrashReport(this.application, buglyKey, false);

        // App-specific setup runs last, after statistics and crash reporting are in place.
        AppInitializer.init(this.application);
    }

    public static Context getContext(){
        if(null == application){
            // Thrown when init() has not yet stored the host application.
            throw new RuntimeException("Please AndroidManifest.XML configuration MyApplication");
        }
        return application;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here on this instance, and again in init() on the host
        // application.
        MultiDex.install(this);
        stopFinalizerWatchdog();
    }

    //OPPO机型上通过反射停止FinalizerWatchdogDaemon
    private void stopFinalizerWatchdog() {
        // Any reflection failure, such as a missing class or member or denied access, is printed
        // and swallowed, so startup continues.
        try {
            if("OPPO".equalsIgnoreCase(Build.BRAND)) {
                // stop() is looked up on the superclass of the daemon class, and the object it is
                // called on is read from the static INSTANCE field, hence field.get(null).
                Class<?> watchdogDaemonClass = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
                Method method = watchdogDaemonClass.getSuperclass().getDeclaredMethod("stop");
                method.setAccessible(true);
                Field field = watchdogDaemonClass.getDeclaredField("INSTANCE");
                field.setAccessible(true);
                method.invoke(field.get(null));
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

}
