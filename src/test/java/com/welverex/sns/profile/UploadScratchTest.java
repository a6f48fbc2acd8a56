package com.welverex.sns.profile;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.common.sns.upload.UploadCallback;
import com.common.sns.utils.ConfigManager;
import com.common.sns.utils.FileUploader;
import com.welverex.sns.TestSupport;
import com.welverex.sns.server.BackendServer;
import com.welverex.sns.server.ProfileRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UploadScratchTest {
    @Test
    public void upload() throws Exception {
        BackendServer s = TestSupport.server();
        ConfigManager c = ConfigManager.getInstance();
        c.putString("ossEndpoint", s.url());
        c.putString("ossBucket", ProfileRoutes.BUCKET);
        c.putString("ossAccessKeyId", ProfileRoutes.ACCESS_KEY_ID);
        c.putString("ossAccessKeySecret", ProfileRoutes.ACCESS_KEY_SECRET);
        File f = File.createTempFile("avatar", ".jpg");
        try (FileOutputStream o = new FileOutputStream(f)) { o.write("hello".getBytes()); }
        FileUploader u = new FileUploader();
        AtomicReference<String> url = new AtomicReference<>();
        u.upload(f.getPath(), new UploadCallback() {
            public void onSuccess(Object a, Object b, String key) { url.set(u.getFileUrl(key)); }
            public void onFailure(Object a, ClientException ce, ServiceException se) { url.set("FAIL " + ce + se); }
        });
        TestSupport.await(() -> url.get() != null);
        System.out.println("URL " + url.get());
        String body = new OkHttpClient().newCall(new Request.Builder().url(url.get()).build()).execute().body().string();
        assertEquals("hello", body);
        c.putString("ossAccessKeySecret", "wrong");
        url.set(null);
        new FileUploader().upload(f.getPath(), new UploadCallback() {
            public void onSuccess(Object a, Object b, String key) { url.set("OK"); }
            public void onFailure(Object a, ClientException ce, ServiceException se) { url.set("FAIL " + ce + " " + (se == null ? null : se.getStatusCode() + se.getErrorCode())); }
        });
        TestSupport.await(() -> url.get() != null);
        System.out.println("URL2 " + url.get());
    }
}
