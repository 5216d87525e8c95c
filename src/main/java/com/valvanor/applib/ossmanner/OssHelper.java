/*
 * Uploads local files to an Alibaba Cloud OSS bucket through one shared client. init must run
 * first: it builds the OSS client, whose credential provider fetches temporary STS keys by POSTing
 * the stored token to a server URL, and it records the bucket and token. ossUpload sends one file
 * under a unique key and relays progress, success and failure to an UpLoadListener with the
 * caller's index. ossUploads chains ossUpload calls one file at a time through the shared fields
 * number and uploadedPaths, and reports the whole list once the last file succeeds.
 */
package com.valvanor.applib.ossmanner;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OssHelper {

    /**
     * Holder class: the JVM creates the single helper the first time getInstance touches this
     * class.
     */
    private static class OssInstance {
        private static final OssHelper instance = new OssHelper();
    }

    private String bucketName;
    private String token;

    public static OssHelper getInstance() {
        return OssInstance.instance;
    }

    private OssHelper() {

    }

    /**
     * Stays null until init runs, so ossUpload and ossUploads need init first.
     */
    private OSS oss;

    public OssHelper init(Context appContext, String endPoint, String bucketName, final String urlpath, final String token) {
        // The client and its STS credential provider are built only on the first call; later calls
        // replace the bucket name and the token, so changed endpoints or URLs are ignored.
        if (oss == null) {
            // The SDK calls this provider whenever it needs fresh temporary keys, so each token
            // refresh is one POST to urlpath.
            OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
                @Override
                public OSSFederationToken getFederationToken() throws ClientException {
                    try {
                        URL stsUrl = new URL(urlpath);
                        HttpURLConnection conn = (HttpURLConnection) stsUrl.openConnection();
                        conn.setRequestMethod("POST");//设置请求方式为post
                        conn.setDoOutput(true);//表明http请求可以有输出内容
                        conn.setDoInput(true);
                        //设置是否使用缓存
                        conn.setUseCaches(false);
                        conn.setRequestProperty("Connection", "Keep-Alive");

                        conn.setRequestProperty("Charset", "UTF-8");
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        // Reads the helper's current token field rather than the init parameter,
                        // so a token set by a later init call is used by later fetches.
                        String encodedValue = URLEncoder.encode(OssHelper.this.token, "UTF-8");
                        conn.setRequestProperty("token", encodedValue);
                        conn.connect();

                        // The server response must look like
                        // {"data":{"accessKeyId":..,"accessKeySecret":..,"securityToken":..,"expiration":..}}.
                        // A missing data object or field throws, and the catch below turns it into
                        // a printed stack trace and a null token.
                        String responseStr = IOUtils.readStreamAsString(conn.getInputStream(), "utf-8");
                        JSONObject jsonObj = new JSONObject(responseStr);
                        JSONObject data = jsonObj.optJSONObject("data");
                        String ak = data.getString("accessKeyId");
                        String sk = data.getString("accessKeySecret");
                        String token = data.getString("securityToken");
                        String expiration = data.getString("expiration");

                        return new OSSFederationToken(ak, sk, token, expiration);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            };
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时
            conf.setSocketTimeout(15 * 1000); // socket超时
            conf.setMaxConcurrentRequest(9); // 最大并发请求数
            conf.setMaxErrorRetry(1); // 失败后最大重试次数

            oss = new OSSClient(appContext, endPoint, credentialProvider, conf);
        }
        this.bucketName = bucketName;
        this.token = token;
        return OssInstance.instance;
    }

    /**
     * Starts one asynchronous upload and returns its task. index is echoed unchanged to every
     * listener call so the caller can match results to inputs, and listener may be null.
     */
    public OSSAsyncTask ossUpload(final int index, String filePath, final UpLoadListener listener, final String prefixPath) {
        ObjectMetadata metadata = new ObjectMetadata();
        // The object key is keyPath/millis-uuid plus extension, e.g.
        // "fjjh_client_img/1700000000000-<uuid>.jpg", so two uploads in the same millisecond get
        // keys of their own.
        String time = System.currentTimeMillis() + "-" + java.util.UUID.randomUUID();
        // Keeps the extension with its dot, taken after the last dot, e.g. "/sd/a.b.jpg" gives
        // ".jpg"; a path without any dot makes substring throw.
        String type = filePath.substring(filePath.lastIndexOf("."));
        final String objectKey = keyPath + "/" + time + type;
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, filePath);
        put.setMetadata(metadata);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                if (listener != null) {
                    listener.onProgress(index, request, currentSize, totalSize);
                }
            }
        });
        return oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if (listener != null) {
                    ArrayList<String> path = new ArrayList<>();
                    // The reported path joins prefixPath and the key, e.g. prefixPath "files"
                    // gives "files/fjjh_client_img/<millis>-<uuid>.jpg".
                    path.add(prefixPath + "/" + objectKey);
                    listener.onSuccess(index, path);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException
                    serviceException) {
                if (listener != null) {
                    listener.onFailure(index, request, clientExcepion, serviceException);
                }

            }
        });
    }

    /**
     * Fixed folder inside the bucket that every object key starts with.
     */
    private String keyPath = "fjjh_client_img";
    OSSAsyncTask task;
    /**
     * Shared across ossUploads calls: uploadedPaths collects the reported paths and number is the
     * 1-based position of the file being uploaded.
     */
    ArrayList<String> uploadedPaths = new ArrayList<String>();
    int number = 1;

    /**
     * Uploads path one file at a time, starting at the 1-based position number; each success
     * starts the next upload from inside its callback. The progress callback is ignored here.
     */
    public void ossUploads(final List<String> path, int number, final UpLoadListener listener, final String
            prefixPath, boolean clear) {
        this.number = number;
        // Results build up in the shared uploadedPaths list across calls, so pass clear=true to start a new
        // batch; concurrent batches share this state.
        if (clear) uploadedPaths.clear();
        if (path != null && path.size() > 0) {
            // With three paths and number 1, file 0 is sent with index 1; each success adds its
            // path and increments number, and after the third success number becomes 4, which is
            // past the list size, so the caller is told.
            ossUpload(this.number, path.get(number - 1), new UpLoadListener() {
                @Override
                public void onSuccess(int index, List<String> uploaded) {
                    uploadedPaths.addAll(uploaded);
                    OssHelper.this.number++;
                    if (OssHelper.this.number > path.size()) {
                        // Passes the shared uploadedPaths list itself together with the index of
                        // the last file.
                        listener.onSuccess(index, uploadedPaths);
                    } else {
                        ossUploads(path, OssHelper.this.number, listener, prefixPath, false);
                    }
                }

                @Override
                public void onProgress(int index, PutObjectRequest request, long currentSize, long totalSize) {
                }

                @Override
                public void onFailure(int index, PutObjectRequest request, ClientException clientExcepion,
                                      ServiceException
                                              serviceException) {
                    // A failure ends the chain: no later file is sent, and the paths already
                    // uploaded stay in uploadedPaths.
                    listener.onFailure(index, request, clientExcepion, serviceException);
                }
            }, prefixPath);
        }
    }

    /**
     * Callbacks for one upload; index is the value given to ossUpload or, from ossUploads, the
     * file's 1-based position.
     */
    public interface UpLoadListener {
        void onSuccess(int index, List<String> path);

        void onProgress(int index, PutObjectRequest request, long currentSize, long totalSize);

        void onFailure(int index, PutObjectRequest request, ClientException clientExcepion, ServiceException
                serviceException);
    }


}
