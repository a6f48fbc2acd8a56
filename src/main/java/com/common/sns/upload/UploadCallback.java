/*
 * Result contract for a file upload; the request and the file info arrive as Object, and a failure
 * carries the SDK's client-side and server-side exceptions separately.
 */
package com.common.sns.upload;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

/**
 * Result of FileUploader.upload.
 */
public interface UploadCallback {
    void onSuccess(Object putObjectRequest, Object uploadFileInfo, String url);

    void onFailure(Object putObjectRequest, ClientException clientException, ServiceException serviceException);
}
