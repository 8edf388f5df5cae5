/*
 * Uploads photo files to one Tencent Cloud bucket, either a single path or a keyed map of paths. A
 * sign is fetched once through OtherApi.getQCloudSign and cached in a static field. Until the sign
 * exists, each upload first waits for requestSign and then continues in a Runnable. Map uploads
 * fan out into single uploads and collect their URLs before reporting, and destroy cancels pending
 * sign requests and drops the kept listeners.
 */
package com.ralvabex.louleme.utils.image;

import android.content.Context;
import android.text.TextUtils;

import com.ralvabex.louleme.api.OtherApi;
import com.ralvabex.louleme.api.RestClient;
import com.ralvabex.louleme.entity.TencentEntity;
import com.ralvabex.louleme.utils.SchedulersCompat;
import com.cyvario.library.helper.ToastHelper;
import com.tencent.upload.Const;
import com.tencent.upload.UploadManager;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.PhotoUploadTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 腾讯云uploader
 *
 */
class TencentCloudSDK {

    private static final String APPID = "YOUR_APP_ID";
    private static final String BUCKET = "llmmaster";

    /**
     * Lazily created singleton, built in getInstance with double-checked locking.
     */
    private static TencentCloudSDK INSTANCE;
    /**
     * Static, so the sign survives destroy and every upload shares it; nothing here clears it.
     */
    private static String mSign;
    /**
     * Holds the sign requests so that destroy can cancel them.
     */
    private CompositeSubscription mSubscriptions;
    /**
     * Each listener passed to execUpload is added here, and only destroy removes them.
     */
    private List<UploadImageListener> mListeners;

    private TencentCloudSDK() {
        mSubscriptions = new CompositeSubscription();
        mListeners = new ArrayList<>();
    }

    protected static TencentCloudSDK getInstance() {
        if (INSTANCE == null) {
            synchronized (TencentCloudSDK.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TencentCloudSDK();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 上传指定图片到腾讯云
     */
    protected void upload(final Context context, final String filePath, final UploadImageListener listener) {
        // Without a cached sign, the upload waits for requestSign. If that request fails, a toast
        // is shown and the listener gets onFailure.
        if (hasSign()) {
            execUpload(context, filePath, mSign, listener);
        } else {
            requestSign(new Runnable() {
                @Override
                public void run() {
                    execUpload(context, filePath, mSign, listener);
                }
            }, listener);
        }
    }

    /**
     * A null context, or a null or empty map, returns with no callback at all.
     */
    protected void upload(final Context context, final Map<String, String> filePaths,
                          final UploadImageListener listener) {
        if (context == null || filePaths == null || filePaths.size() == 0) {
            return;
        }
        if (hasSign()) {
            flatArrayTask(context, filePaths, listener);
        } else {
            requestSign(new Runnable() {
                @Override
                public void run() {
                    flatArrayTask(context, filePaths, listener);
                }
            }, listener);
        }
    }

    /**
     * Runs only after a sign exists, so each inner upload goes straight to execUpload. Each
     * entry's listener files its URL under the entry's key, and the caller's onSuccess(Map) fires
     * when the collected map reaches the entry count. With three files it fires after the third
     * success; if any file fails, that count is never reached and only onFailure is called, once
     * per failed file.
     */
    private void flatArrayTask(Context context, final Map<String, String> filePaths,
                               final UploadImageListener listener) {
        Set<Map.Entry<String, String>> entrySet = filePaths.entrySet();
        final int count = filePaths.size();
        final Map<String, String> urls = new HashMap<>();
        for (Map.Entry<String, String> entry : entrySet) {
            final String key = entry.getKey();
            upload(context, entry.getValue(), new UploadImageListener() {
                @Override
                public void onSuccess(String url) {
                    super.onSuccess(url);
                    urls.put(key, url);
                    if (urls.size() == count && listener != null) {
                        listener.onSuccess(urls);
                    }
                }

                @Override
                public void onFailure(String errMsg) {
                    if (listener != null) {
                        listener.onFailure(errMsg);
                    }
                }
            });
        }
    }

    private boolean hasSign() {
        return !TextUtils.isEmpty(mSign);
    }

    /**
     * onNext stores the sign before running the continuation, so the continuation and later
     * uploads find it cached. An error is shown as a toast and reported to the listener, and the
     * continuation then never runs.
     */
    private void requestSign(final Runnable runnable, final UploadImageListener listener) {
        Subscription subscribe = RestClient.create(OtherApi.class)
            .getQCloudSign(BUCKET, null)
            .compose(SchedulersCompat.<TencentEntity>applySilentAsySchedulers())
            .subscribe(new Subscriber<TencentEntity>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    ToastHelper.showToast(e.getMessage());
                    if (listener != null) {
                        listener.onFailure(e.getMessage());
                    }
                }

                @Override
                public void onNext(TencentEntity entity) {
                    mSign = entity.getSign();
                    runnable.run();
                }
            });
        addSubscription(subscribe);
    }

    /**
     * A new UploadManager is built for each file, with the fixed app id and the photo file type;
     * the task carries the bucket and the sign. On success the listener gets the URL from
     * FileInfo, and a failure also shows a toast with the message. Progress and state changes are
     * ignored.
     */
    private void execUpload(final Context context, String filePath, String sign, final UploadImageListener listener) {
        if (mListeners == null) {
            mListeners = new ArrayList<>();
        }
        mListeners.add(listener);
        PhotoUploadTask uploadTask = new PhotoUploadTask(filePath, new IUploadTaskListener() {
            @Override
            public void onUploadSucceed(FileInfo fileInfo) {
                if (listener != null) {
                    listener.onSuccess(fileInfo.url);
                }
            }

            @Override
            public void onUploadFailed(int errorCode, String errorMessage) {
                ToastHelper.showToast(errorMessage);
                if (listener != null)
                    listener.onFailure(errorMessage);
            }

            @Override
            public void onUploadProgress(long totalSize, long sendSize) {

            }

            @Override
            public void onUploadStateChange(ITask.TaskState state) {

            }
        });
        UploadManager uploadManager = new UploadManager(context, APPID, Const.FileType.Photo, null);
        uploadTask.setBucket(BUCKET);
        uploadTask.setAuth(sign);
        uploadManager.upload(uploadTask);
    }

    private void addSubscription(Subscription subscription) {
        if (subscription == null) {
            return;
        }
        synchronized (mSubscriptions) {
            // An unsubscribed CompositeSubscription unsubscribes anything added to it at once, so
            // after destroy a fresh one is created to let new sign requests run.
            if (mSubscriptions == null || mSubscriptions.isUnsubscribed()) {
                mSubscriptions = new CompositeSubscription();
            }
            mSubscriptions.add(subscription);
        }
    }

    private void unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Cancelling the subscriptions stops pending sign requests, so their queued uploads never
     * start and their listeners get no callback. Uploads already handed to UploadManager are not
     * cancelled here. mListeners is set to null, and execUpload rebuilds it on next use.
     */
    protected void destroy() {
        unsubscribe(mSubscriptions);
        if (mListeners != null) {
            Iterator<UploadImageListener> iterator = mListeners.iterator();
            while (iterator.hasNext()) {
                iterator.next();
                iterator.remove();
            }
            mListeners.clear();
            mListeners = null;
        }
    }

}
