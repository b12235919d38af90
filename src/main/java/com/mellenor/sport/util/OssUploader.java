/*
 * Uploads a local file to the cloud object store. Each uploadFile call asks the app's file API for
 * short-lived credentials, keeps the endpoint and bucket they name, builds a client with them and
 * puts the object. getDownloadUrl joins those kept values with an object key, so it reflects the
 * most recent upload. Object keys usually come from generateUuid.
 */
package com.mellenor.sport.util;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.mellenor.sport.BaseApplication;
import com.mellenor.sport.bean.response.AliFileTokenBean;
import com.mellenor.sport.web.ApiClient;
import com.mellenor.sport.web.Result;

import java.io.IOException;
import java.util.UUID;

import app.api.FileApi;

import io.reactivex.rxjava3.core.Single;

/**
 * Puts files into the cloud bucket with the temporary credentials that /api/file/oss hands out.
 */
public class OssUploader {

    private static final OssUploader instance = new OssUploader();

    /**
     * Written by every upload and read by getDownloadUrl; null until the first upload has fetched
     * a token.
     */
    private static String endpoint;
    private static String bucket;

    public static OssUploader getInstance() {
        return instance;
    }

    /**
     * A random object name without dashes.
     */
    public static String generateUuid() {
        // Gives 32 hex characters, a 36-character UUID with its four dashes removed.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Where an uploaded object is read back: endpoint/bucket/key.
     */
    public static String getDownloadUrl(String objectKey) {
        return endpoint + "/" + bucket + "/" + objectKey;
    }

    /**
     * Fetches fresh credentials and puts the file under objectKey, on the subscribing thread.
     */
    public Single<PutObjectResult> uploadFile(String localPath, String objectKey) {
        // Nothing runs until something subscribes, and the token call blocks, so subscribe on a
        // background scheduler rather than the main thread.
        return Single.fromCallable(() -> {
            Result<AliFileTokenBean> result = ApiClient.getInstance().create(FileApi.class)
                    .getOssToken().blockingFirst();
            // A code other than 200, or a missing body, fails the Single with the server's message
            // instead of uploading.
            if (result.getCode() != 200 || result.getData() == null) {
                throw new IOException(result.getMsg());
            }
            AliFileTokenBean token = result.getData();
            endpoint = token.getEndpoint();
            bucket = token.getBucket();
            ClientConfiguration configuration = new ClientConfiguration();
            // Path-style addressing puts the bucket in the path, the same endpoint/bucket/key
            // shape that getDownloadUrl builds.
            configuration.setPathStyleAccessEnable(true);
            // A new client is made for each upload because each one carries that call's temporary
            // credentials.
            OSSClient client = new OSSClient(BaseApplication.getInstance(), endpoint,
                    new OSSStsTokenCredentialProvider(token.getAccessKeyId(),
                            token.getAccessKeySecret(), token.getSecurityToken()), configuration);
            return client.putObject(new PutObjectRequest(bucket, objectKey, localPath));
        });
    }
}
