/*
 * Wraps an OSS client that is built once per instance from stored settings. upload sends a local
 * file asynchronously under a generated key and relays the outcome to the main thread. getFileUrl
 * turns that same key, which onSuccess receives as url, into a path-style address.
 */
package com.common.sns.utils;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.common.sns.BaseApplication;
import com.common.sns.upload.UploadCallback;

import java.io.File;

/**
 * Uploads local files to the object store with the Aliyun OSS SDK. Endpoint, bucket and access key
 * are the settings ossEndpoint, ossBucket, ossAccessKeyId and ossAccessKeySecret. The callback
 * runs on the main thread with the object's key as url.
 */
public class FileUploader {
    /**
     * Results are posted through this handler so that callbacks always run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String endpoint;
    private final String bucket;
    private final OSS oss;

    public FileUploader() {
        ConfigManager config = ConfigManager.getInstance();
        // Settings are read only in the constructor; a change to them takes effect in a new
        // FileUploader.
        endpoint = config.getString("ossEndpoint", "https://oss.service.example");
        bucket = config.getString("ossBucket", "sns-media");
        // The SDK sends this Host header when the endpoint is an IP address.
        ClientConfiguration conf = new ClientConfiguration();
        // getAuthority gives the host, plus the port when there is one, from the endpoint url; for
        // example, host:8080.
        conf.setIpWithHeader(Uri.parse(endpoint).getAuthority());
        // The key id and secret come from config, with empty defaults when they are unset.
        oss = new OSSClient(BaseApplication.getContext(), endpoint, new OSSPlainTextAKSKCredentialProvider(
                config.getString("ossAccessKeyId", ""), config.getString("ossAccessKeySecret", "")), conf);
    }

    public void upload(String path, final UploadCallback callback) {
        // The millisecond timestamp separates keys; for example, /sdcard/a.jpg at 1700000000000 ms
        // becomes upload/1700000000000_a.jpg. Two files with the same name in the same millisecond
        // get the same key.
        final String key = "upload/" + System.currentTimeMillis() + "_" + new File(path).getName();
        // Returns at once; path must name a readable local file.
        oss.asyncPutObject(new PutObjectRequest(bucket, key, path), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(final PutObjectRequest request, final PutObjectResult result) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The key, not a full address, is passed as url; pass it to getFileUrl to
                        // get an address.
                        callback.onSuccess(request, result, key);
                    }
                });
            }

            @Override
            public void onFailure(final PutObjectRequest request, final ClientException clientException, final ServiceException serviceException) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(request, clientException, serviceException);
                    }
                });
            }
        });
    }

    /** Public (path-style) URL of an uploaded object key. */
    public String getFileUrl(String key) {
        return endpoint + "/" + bucket + "/" + key;
    }
}
