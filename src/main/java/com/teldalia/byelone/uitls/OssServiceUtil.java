/*
 * Uploads files and bitmaps to a fixed OSS bucket through one shared client, and reports outcomes
 * to a single registered picResultCallback. init() builds the static client and
 * setResultCallBack() sets the listener. Upload paths use both without null checks, so both must
 * be set before uploading. Single uploads take a path, a FileBean or a BMapBean. List uploads send
 * the head item, wait for its completion callback, remove the item and recurse on the rest, so
 * items go one at a time and the caller's list ends up empty. A null first argument to getPicData
 * means the upload failed or the item was skipped.
 */
package com.teldalia.byelone.uitls;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.teldalia.byelone.MyApplication;
import com.teldalia.byelone.main.bean.FileBean;
import com.teldalia.byelone.main.bean.ImageBean;
import com.teldalia.byelone.me.bean.BMapBean;
import com.teldalia.byelone.weidgt.PercentCircle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

public class OssServiceUtil {

    /**
     * Assigned once by getInstance(); volatile so the double-checked locking there never hands out
     * a partly built instance.
     */
    public static volatile OssServiceUtil ossUtils;
    /**
     * Static, created by init(); calling init() again replaces it for every later upload.
     */
    public static OSS oss;
    public static final String endpoint = "https://oss-cn-beijing.aliyuncs.com";
    public static OSSCredentialProvider credentialProvider;
    public static ClientConfiguration conf;
    /**
     * Every request targets this bucket, and init() also uses it to build the host header name.
     */
    public String bucket = "byelone-test";
    /**
     * One listener serves the whole singleton and is read when each upload completes, so setting a
     * new one also redirects reports of uploads still in flight.
     */
    public picResultCallback callback;
    /**
     * Rewritten by getPut() for each file, so it holds the setting of the most recently prepared
     * file. continueUpload() goes by the head item's own type instead, which neither a skipped item
     * nor another upload changes.
     */
    public boolean isCallBack = true;

    public static OssServiceUtil getInstance() {
        if (ossUtils == null) {
            synchronized (OssServiceUtil.class) {
                if (ossUtils == null) {
                    ossUtils = new OssServiceUtil();

                }
            }
        }
        return ossUtils;
    }

    /**
     * Must run before any upload, since the upload methods call oss directly; each call builds a
     * new provider, configuration and client.
     */
    public void init() {
        credentialProvider = new STSGetter();
        conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(9); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        // MyApplication.ossEndpoint is the address actually connected to; the constant endpoint
        // only supplies the host name, appended to the bucket name and a dot, when the two differ.
        if (!endpoint.equals(MyApplication.ossEndpoint)) {
            // An endpoint on this machine is an IP: the SDK then sends only with a named Host header.
            conf.setIpWithHeader(bucket + "." + android.net.Uri.parse(endpoint).getHost());
            conf.setHttpDnsEnable(false);
        }
        // The client uses the application context and the endpoint from MyApplication, not the
        // constant above.
        oss = new OSSClient(MyApplication.Instance(), MyApplication.ossEndpoint, credentialProvider, conf);
    }

    public void setResultCallBack(picResultCallback callBack) {
        this.callback = callBack;
    }

    /**
     * result is null on failure or skip. mFile identifies the item, and its type depends on the
     * caller: the object key String, the FileBean, the BMapBean, or, on BMapBean failures and
     * skips, only its name String.
     */
    public interface picResultCallback {
        void getPicData(PutObjectResult putObjectResult, Object mFile);
    }

    /**
     * Uploads the local file at path under objectKey. It returns without calling
     * back when the key is empty or the file does not exist.
     */
    public void asyncPutImage(String objectKey, String path, ProgressBar mProgress) {
        if (TextUtils.isEmpty(objectKey))
            return;

        File file = new File(path);

        if (!file.exists())
            return;

        PutObjectRequest put = new PutObjectRequest(bucket, objectKey, path);
        put.setProgressCallback((request, currentSize, totalSize) -> {
            int progress = (int) (100 * currentSize / totalSize);
        });
        // Both outcomes report objectKey as the second argument, so listeners get a String from
        // this overload.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                callback.getPicData(result, objectKey);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常。
                callback.getPicData(null, objectKey);
                if (clientExcepion != null) {
                    // 本地异常，如网络异常等。
                    clientExcepion.printStackTrace();
                    clientExcepion.toString();
                }
                if (serviceException != null) {
                    // 服务异常。
                    serviceException.getErrorCode();
                    serviceException.getRequestId();
                    serviceException.getHostId();
                    serviceException.getRawMessage();
                    serviceException.toString();
                }
            }
        });

    }

    /**
     * The next upload starts only from continueUpload(), which runs from the completion callback,
     * so uploads never overlap and a failure does not stop the chain. The list is changed in
     * place, so the caller must leave it alone meanwhile. Example: [A image, B with a missing
     * file, C BITMAP] reports (resultA, A), then (null, B), and nothing for C.
     */
    public void asyncPutFileList(List<FileBean> bitmapList) {
        if (bitmapList.isEmpty())
            return;
        FileBean fileBean = bitmapList.get(0);
        File file = new File(fileBean.path);
        // The path must exist even for BITMAP items, whose body comes from memory. An item failing
        // this check is skipped and, unless it is BITMAP, reported with null.
        if (!TextUtils.isEmpty(fileBean.name) && file.exists()) {
            PutObjectRequest put = getPut(fileBean);
            if (put == null) {
                continueUpload(null, bitmapList);
                return;
            }
            put.setProgressCallback((request, currentSize, totalSize) -> {
                int progress = (int) (100 * currentSize / totalSize);
            });
            oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    continueUpload(result, bitmapList);
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // 请求异常。
                    continueUpload(null, bitmapList);
                    if (clientExcepion != null) {
                        // 本地异常，如网络异常等。
                        clientExcepion.printStackTrace();
                        clientExcepion.toString();
                    }
                    if (serviceException != null) {
                        // 服务异常。
                        serviceException.getErrorCode();
                        serviceException.getRequestId();
                        serviceException.getHostId();
                        serviceException.getRawMessage();
                        serviceException.toString();
                    }
                }
            });
        } else {
            // A run of skipped items recurses synchronously on the calling thread, one nested call
            // per item.
            continueUpload(null, bitmapList);
        }
    }

    /**
     * Uploads one FileBean. The isCallBack parameter, not the field, decides whether success is
     * reported. A failure is always reported with null, and so is a missing name or file, which is
     * reported synchronously on the calling thread.
     */
    public void asyncPutFile(FileBean fileBean, PercentCircle progressBar, boolean isCallBack) {
        File file = new File(fileBean.path);
        if (!TextUtils.isEmpty(fileBean.name) && file.exists()) {
            PutObjectRequest put = getPut(fileBean);
            // getPut() also resets the isCallBack field, which neither this method nor
            // continueUpload() reads.
            put.setProgressCallback((request, currentSize, totalSize) -> {
                // Example: 512 of 2048 bytes sent gives 100*512/2048 = 25.
                int progress = (int) (100 * currentSize / totalSize);
                if (progressBar != null)
                    progressBar.post(() -> {
                        if (progress == 100)
                            progressBar.setVisibility(View.GONE);
                        progressBar.setProgressRate(progress);
                    });
            });
            oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    if (isCallBack)
                        callback.getPicData(result, fileBean);
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // 请求异常。
                    callback.getPicData(null, fileBean);
                    if (clientExcepion != null) {
                        // 本地异常，如网络异常等。
                        clientExcepion.printStackTrace();
                        clientExcepion.toString();
                    }
                    if (serviceException != null) {
                        // 服务异常。
                        serviceException.getErrorCode();
                        serviceException.getRequestId();
                        serviceException.getHostId();
                        serviceException.getRawMessage();
                        serviceException.toString();
                    }
                }
            });
        } else {
            callback.getPicData(null, fileBean);
        }
    }

    /**
     * Uses the same one-at-a-time chain as asyncPutFileList, but for in-memory bitmaps sent as
     * quality-100 JPEG with no size cap. Every item is reported, including one with no bitmap or
     * name: success passes the bean, while failure and skip pass only its name.
     */
    public void asyncPutImageList(List<BMapBean> bitmapList) {
        if (bitmapList.isEmpty())
            return;
        BMapBean bMapBean = bitmapList.get(0);
        Bitmap bitmap = bMapBean.bitmap;

        if (bitmap != null && bMapBean.name != null) {
            PutObjectRequest put = new PutObjectRequest(bucket, bMapBean.name, getBitmapByte(bitmap));
            put.setProgressCallback((request, currentSize, totalSize) -> {
                int progress = (int) (100 * currentSize / totalSize);
            });
            oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    callback.getPicData(result, bMapBean);
                    // The head is removed only after it has been reported, and the next upload
                    // starts from inside this callback.
                    bitmapList.remove(0);
                    if (!bitmapList.isEmpty()) {
                        asyncPutImageList(bitmapList);
                    }
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // 请求异常。
                    callback.getPicData(null, bMapBean.name);
                    bitmapList.remove(0);
                    if (!bitmapList.isEmpty()) {
                        asyncPutImageList(bitmapList);
                    }
                    if (clientExcepion != null) {
                        // 本地异常，如网络异常等。
                        clientExcepion.printStackTrace();
                        clientExcepion.toString();
                    }
                    if (serviceException != null) {
                        // 服务异常。
                        serviceException.getErrorCode();
                        serviceException.getRequestId();
                        serviceException.getHostId();
                        serviceException.getRawMessage();
                        serviceException.toString();
                    }
                }
            });
        } else {
            callback.getPicData(null, bMapBean.name);
            bitmapList.remove(0);
            if (!bitmapList.isEmpty()) {
                asyncPutImageList(bitmapList);
            }
        }
    }

    /**
     * Single-bitmap form. A null bitmap returns without any report, while a failed upload reports
     * (null, name); the name itself is not checked.
     */
    public void asyncPutImage(BMapBean bMapBean) {
        Bitmap bitmap = bMapBean.bitmap;

        if (bitmap == null)
            return;

        PutObjectRequest put = new PutObjectRequest(bucket, bMapBean.name, getBitmapByte(bitmap));
        put.setProgressCallback((request, currentSize, totalSize) -> {
            int progress = (int) (100 * currentSize / totalSize);
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                callback.getPicData(result, bMapBean);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常。
                callback.getPicData(null, bMapBean.name);
                if (clientExcepion != null) {
                    // 本地异常，如网络异常等。
                    clientExcepion.printStackTrace();
                    clientExcepion.toString();
                }
                if (serviceException != null) {
                    // 服务异常。
                    serviceException.getErrorCode();
                    serviceException.getRequestId();
                    serviceException.getHostId();
                    serviceException.getRawMessage();
                    serviceException.toString();
                }
            }
        });
    }

    /**
     * Encodes as JPEG at quality 100 without a size limit. toByteArray still works after close,
     * because closing a ByteArrayOutputStream has no effect.
     */
    public byte[] getBitmapByte(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        try {
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    /**
     * On an empty list it does nothing, which ends the chain. Otherwise it reports the head unless
     * it is a BITMAP item, removes it and uploads the next.
     */
    private void continueUpload(PutObjectResult result, List<FileBean> bitmapList) {
        if (!bitmapList.isEmpty()) {
            // Reporting before removal ties result to the item whose upload just ended, or to the
            // item just skipped.
            if (bitmapList.get(0).type != FileBean.MediaType.BITMAP)
                callback.getPicData(result, bitmapList.get(0));
            bitmapList.remove(0);
            asyncPutFileList(bitmapList);
        }
    }

    /**
     * Chooses the body. BITMAP items upload their in-memory bitmap and turn success reports off.
     * Other image files are decoded and recompressed; one that cannot be decoded, and anything
     * else, is sent from its path unchanged. The cast assumes every BITMAP item is an ImageBean.
     */
    private PutObjectRequest getPut(FileBean fileBean) {
        PutObjectRequest put;
        // Reset first, so a BITMAP item earlier in a list does not leave the field false for the
        // next file.
        isCallBack = true;
        if (fileBean.type == FileBean.MediaType.BITMAP) {
            ImageBean imageBean = (ImageBean) fileBean;
            isCallBack = false;
            put = new PutObjectRequest(bucket, fileBean.name, compressBitmap(imageBean.bitmap));
        } else if (MediaFileUtil.isImageFileType(fileBean.path)) {
            // decodeFile returns null for data it cannot decode, and that selects the raw-path
            // upload below.
            Bitmap bitmap = BitmapFactory.decodeFile(fileBean.path);
            put = bitmap == null ? new PutObjectRequest(bucket, fileBean.name, fileBean.path) : new PutObjectRequest(bucket, fileBean.name, compressBitmap(bitmap));
        } else {
            put = new PutObjectRequest(bucket, fileBean.name, fileBean.path);
        }
        return put;
    }

    /**
     * Starts at quality 100 and keeps recompressing from the bitmap, lowering the quality by 10
     * after each pass, until the JPEG is at most 1000 KB counted in whole kilobytes.
     */
    private byte[] compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Uses integer division: 1,025,023 bytes gives 1000 and ends the loop, while 1,025,024
        // bytes gives 1001 and compresses again.
        while (baos.toByteArray().length / 1024 > 1000) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options = options - 10;
        }
        try {
            baos.flush();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return baos.toByteArray();
    }
}
