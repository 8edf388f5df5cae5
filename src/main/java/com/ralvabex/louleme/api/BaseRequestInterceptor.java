/*
 * Adds a fixed set of common headers to every outgoing OkHttp request. App, device and version
 * values come from RequestParamsHolder, and did and dkey come from the UserKeeper singleton. Each
 * value goes through addHeader, so empty or null ones are left off, and the chain then proceeds
 * with the rebuilt request.
 */
package com.ralvabex.louleme.api;

import android.text.TextUtils;

import com.ralvabex.louleme.common.UserKeeper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求公共参数: 每个请求的请求头带上设备, 渠道, 版本和设备注册得到的 did/dkey
 */
public class BaseRequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        addHeader(builder, "app_ref", RequestParamsHolder.getAppRef());
        addHeader(builder, "imei", RequestParamsHolder.getIMEI());
        addHeader(builder, "device_info", RequestParamsHolder.getDeviceInfo());
        addHeader(builder, "os_type", RequestParamsHolder.getOSType());
        addHeader(builder, "app_version_code", RequestParamsHolder.getAppVersionCode());
        UserKeeper keeper = UserKeeper.getInstance();
        addHeader(builder, "did", String.valueOf(keeper.getDid()));
        addHeader(builder, "dkey", keeper.getDkey());
        return chain.proceed(builder.build());
    }

    private static void addHeader(Request.Builder builder, String name, String value) {
        // 空值不发送
        if (!TextUtils.isEmpty(value)) {
            // header replaces any existing header of the same name, so these values override ones
            // the caller already set.
            builder.header(name, value);
        }
    }
}
