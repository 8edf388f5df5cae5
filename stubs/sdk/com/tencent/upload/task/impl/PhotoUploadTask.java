// Stand-in for the Tencent cloud upload SDK: a photo to upload (file, bucket, sign, listener).
package com.tencent.upload.task.impl;

import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;

public class PhotoUploadTask extends ITask {

    private final String mFilePath;
    private final IUploadTaskListener mListener;
    private String mBucket;
    private String mAuth;

    public PhotoUploadTask(String filePath, IUploadTaskListener listener) {
        mFilePath = filePath;
        mListener = listener;
    }

    public void setBucket(String bucket) {
        mBucket = bucket;
    }

    public void setAuth(String auth) {
        mAuth = auth;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public String getBucket() {
        return mBucket;
    }

    public String getAuth() {
        return mAuth;
    }

    public IUploadTaskListener getListener() {
        return mListener;
    }
}
