/*
 * Turns the location callback into a one-shot result: on the first location it stops the shared
 * BDLocationSDK and passes the fix to the subclass's onLocation. When built on a thread with a
 * Looper, delivery goes through a Handler, so onLocation runs on that thread. Otherwise onLocation
 * runs directly on the thread that received the location. The fix travels as a one-element Object
 * array in a Message tagged LOCATION_SUCCESS.
 */
package com.cyvario.library.sdk.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public abstract class BDLocationSDKListener implements BDLocationListener {

    private static final String TAG = BDLocationSDKListener.class.getSimpleName();

    private static final int LOCATION_SUCCESS = 1;

    /**
     * Used only to look up the BDLocationSDK singleton when a location arrives.
     */
    private Context mContext;
    private Handler mHandler;

    public BDLocationSDKListener(Context context) {
        mContext = context;
        // With no Looper on the constructing thread, mHandler stays null and sendMessage takes the
        // direct-call path.
        if (Looper.myLooper() != null) {
            mHandler = new ResponderHandler(this);
        }
    }


    /**
     * Static nested class that holds an explicit reference to the listener and forwards every
     * message to its private handleMessage.
     */
    private static class ResponderHandler extends Handler {

        private final BDLocationSDKListener mResponder;

        ResponderHandler(BDLocationSDKListener responder) {
            mResponder = responder;
        }

        @Override
        public void handleMessage(Message msg) {
            if (mResponder != null) {
                mResponder.handleMessage(msg);
            }
        }

    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Stopping first makes the listener one-shot: the client stops after this fix, even with a
        // one-second scan span.
        BDLocationSDK.getInstance(mContext).unregisterListener();

        sendMessage(obtainMessage(LOCATION_SUCCESS, new Object[]{bdLocation}));
    }

    protected abstract void onLocation(BDLocation bdLocation);

    /**
     * Without a Handler the message is handled at once. With one, it is dropped if the current
     * thread has been interrupted.
     */
    private void sendMessage(Message msg) {
        if (mHandler == null) {
            handleMessage(msg);
        } else if (!Thread.currentThread().isInterrupted()) {
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Takes the message from the Handler's pool when there is a Handler, so the message targets
     * it. Otherwise it uses a plain pooled Message with what and obj set by hand.
     */
    private Message obtainMessage(int responseMessage, Object response) {
        Message msg;
        if (mHandler != null) {
            msg = mHandler.obtainMessage(responseMessage, response);
        } else {
            msg = Message.obtain();
            if (msg != null) {
                msg.what = responseMessage;
                msg.obj = response;
            }
        }
        return msg;
    }

    /**
     * Messages with any other what are ignored. A missing or empty payload is logged instead of
     * calling onLocation.
     */
    private void handleMessage(Message msg) {
        Object[] response;
        switch (msg.what) {
            case LOCATION_SUCCESS:
                response = (Object[]) msg.obj;
                if (response != null && response.length >= 1) {
                    onLocation((BDLocation) response[0]);
                } else {
                    Log.e(TAG, "LOCATION_SUCCESS didn't got enough params");
                }
                break;
        }
    }
}
