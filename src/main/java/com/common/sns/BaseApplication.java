/*
 * Application subclass that stores itself in a static field on creation, then loads each class
 * named in applicationClassNames by reflection and, when that object implements
 * ApplicationInitializer, hands it this application to run its setup. getContext exposes the
 * stored instance to code that has no Context of its own. startWebSocket lazily builds, starts and
 * connects one shared component, which getWebSocket returns.
 */
package com.common.sns;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.common.sns.callback.ApplicationInitializer;
import com.rtc.agora.AgoraComponent;

public class BaseApplication extends MultiDexApplication {

    private static BaseApplication instance;

    /**
     * Throws instead of returning null, so any call made before onCreate has run, or when the
     * manifest names another Application class, fails at once.
     */
    public static Context getContext() {
        if (instance == null)
            throw new RuntimeException("Please AndroidManifest.XML configuration Application");
        return instance;
    }

    /**通过全限定名添加自定义Application及其初始化任务
     *
     * 所有的子类都需要在这里实现自己代码的初始化任务
     * */
    public static final String[] applicationClassNames={
            "com.welverex.sns.MyApplication",
            "com.welverex.majiabao.MjApplication",

    };


    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before initModules, because each initializer receives instance and may call
        // getContext.
        instance = this;
        initModules();
    }
    private void initModules() {
        for (String applicationClassName : applicationClassNames) {
            try {
                Class<?> clazz = Class.forName(applicationClassName);
                // A listed class that is missing, not accessible or has no usable no-argument
                // constructor is logged and skipped, and the loop goes on to the next name.
                // Exceptions thrown inside init are not caught here.
                Object object = clazz.newInstance();
                if (object instanceof ApplicationInitializer) {
                    ((ApplicationInitializer) object).init(instance);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
    }

    private AgoraComponent webSocket;
    /**
     * Shares its lock with getWebSocket, so concurrent calls create only one component.
     * getWebSocket returns null until the first call here.
     */
    public synchronized void startWebSocket() {
        if (webSocket ==null){
            webSocket = new AgoraComponent(instance);
            webSocket.start();
            webSocket.connect();
        }
    }
    public synchronized AgoraComponent getWebSocket() {
        return webSocket;
    }

}
