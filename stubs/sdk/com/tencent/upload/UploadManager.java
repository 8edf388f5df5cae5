// Stand-in for the Tencent cloud upload SDK: upload() sends the file, off the main thread, as the
// raw body of "POST http://upload.service.example/<appId>/<bucket>/<file name>" with the sign in
// the Authorization header, and reports the "url" of the JSON answer (top level or under "data")
// to the task's listener on the main looper. Any other answer is reported as a failure.
package com.tencent.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.PhotoUploadTask;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class UploadManager {

    private static final String UPLOAD_HOST = "http://upload.service.example/";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mAppId;

    /**
     * Only the app id is kept; the context, file type and persistence id are ignored here, while
     * the SDK uses them to set up its upload service.
     */
    public UploadManager(Context context, String appId, Const.FileType fileType, String persistenceId) {
        mAppId = appId;
    }

    public boolean upload(ITask task) {
        // Any task other than a photo upload is refused with false, where the SDK also takes other
        // kinds of upload task.
        if (!(task instanceof PhotoUploadTask)) {
            return false;
        }
        final PhotoUploadTask photo = (PhotoUploadTask) task;
        new Thread(new Runnable() {
            @Override
            public void run() {
                send(photo);
            }
        }, "UploadManager").start();
        return true;
    }

    private void send(PhotoUploadTask task) {
        final IUploadTaskListener listener = task.getListener();
        HttpURLConnection conn = null;
        try {
            File file = new File(task.getFilePath());
            byte[] body = read(new FileInputStream(file));
            String name = URLEncoder.encode(file.getName(), "UTF-8");
            URL url = new URL(UPLOAD_HOST + URLEncoder.encode(mAppId, "UTF-8") + "/"
                    + URLEncoder.encode(String.valueOf(task.getBucket()), "UTF-8") + "/" + name);
            String type = URLConnection.guessContentTypeFromName(file.getName());
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.setRequestProperty("Content-Type", type != null ? type : "application/octet-stream");
            if (task.getAuth() != null) {
                conn.setRequestProperty("Authorization", task.getAuth());
            }
            conn.setFixedLengthStreamingMode(body.length);
            post(listener, ITask.TaskState.SENDING, -1, null);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            final long total = body.length;
            // Progress is reported once, as the whole size, after the body is written, rather than
            // step by step as the SDK does while sending.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onUploadProgress(total, total);
                }
            });
            int code = conn.getResponseCode();
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            String text = in == null ? "" : new String(read(in), "UTF-8");
            String fileUrl = null;
            String message = "上传失败(" + code + ")";
            if (text.trim().startsWith("{")) {
                JSONObject json = new JSONObject(text);
                JSONObject data = json.optJSONObject("data");
                fileUrl = json.optString("url", data != null ? data.optString("url", "") : "");
                message = json.optString("rs_msg", json.optString("message", message));
            }
            if (code / 100 == 2 && !TextUtils.isEmpty(fileUrl)) {
                FileInfo info = new FileInfo();
                info.url = fileUrl;
                post(listener, ITask.TaskState.SUCCEED, 0, info);
            } else {
                // The error code is the HTTP status here, and -1 for a thrown exception, rather
                // than the SDK's own error codes.
                post(listener, ITask.TaskState.FAILED, code, message);
            }
        } catch (Exception e) {
            post(listener, ITask.TaskState.FAILED, -1, "上传失败: " + e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void post(final IUploadTaskListener listener, final ITask.TaskState state, final int code,
                      final Object result) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onUploadStateChange(state);
                if (state == ITask.TaskState.SUCCEED) {
                    listener.onUploadSucceed((FileInfo) result);
                } else if (state == ITask.TaskState.FAILED) {
                    listener.onUploadFailed(code, (String) result);
                }
            }
        });
    }

    private static byte[] read(InputStream in) throws java.io.IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
