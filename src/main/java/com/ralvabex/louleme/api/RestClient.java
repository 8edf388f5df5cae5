/*
 * Builds one shared Retrofit instance over a single OkHttp client, with Gson conversion and RxJava
 * Observable adapters, and creates API interface implementations from it. The static fields are
 * initialised in declaration order, and each builder depends on the fields above it. The second
 * create overload builds a fresh Retrofit for another base URL but reuses the same client,
 * converter and adapter, so the signing interceptor and the timeout apply to both.
 */
package com.ralvabex.louleme.api;

import com.ralvabex.louleme.framework.UrlConfig;
import com.cyvario.library.utils.gson.GsonNullStringToEmptyAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestClient {

    /**
     * Only the connect timeout is set, in seconds, so reads and writes keep OkHttp's default
     * timeouts.
     */
    private static final int DEFAULT_TIMEOUT = 5;

    private static final Gson mGson = new GsonBuilder()
            .registerTypeAdapterFactory(new GsonNullStringToEmptyAdapterFactory<>())
            .create();


    /**
     * 创建Gson转换工厂
     */
    private static final Converter.Factory mGsonConvertFactory = GsonConverterFactory.create(mGson);

    /**
     * 创建RxJava适配器工厂
     */
    private static final CallAdapter.Factory mRxJavaCallAdapterFactory = RxJavaCallAdapterFactory.create();

    /**
     * 请求签名拦截器
     */
    private static final BaseRequestInterceptor mSignInterceptor = new BaseRequestInterceptor();

    /**
     * 创建OKHTTP生成工厂
     */
    private static final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .addNetworkInterceptor(mSignInterceptor)
             //日志拦截器
            .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
            .build();

    /**
     * 创建Retrofit生成工厂
     */
    private static final Retrofit mRetrofit = new Retrofit.Builder()
            .baseUrl(UrlConfig.BASE_URL)
            .addConverterFactory(mGsonConvertFactory)
            .addCallAdapterFactory(mRxJavaCallAdapterFactory)
            .client(mClient)
            .build();

    /**
     * 创建接口
     *
     * @param service
     * @param <T>
     * @return
     */
    public static <T> T create(Class<T> service) {
        // Returns a Retrofit proxy whose methods yield Observables; no request is sent until one
        // of them is subscribed.
        return mRetrofit.create(service);
    }

    /**
     * 创建接口
     *
     * @param service
     * @param baseUrl
     * @param <T>
     * @return
     */
    public static <T> T create(Class<T> service, String baseUrl) {
        // A new Retrofit is built on every call, so a caller that reuses a service should keep the
        // instance this returns.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(mGsonConvertFactory)
                .addCallAdapterFactory(mRxJavaCallAdapterFactory)
                .client(mClient)
                .build()
                .create(service);
    }

}
