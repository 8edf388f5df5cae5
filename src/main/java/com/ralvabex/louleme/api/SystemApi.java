/*
 * Retrofit interface for startup calls: registering the device, fetching app configuration,
 * listing cities filtered by the isOpen flag, and uploading a push code for a device id.
 */
package com.ralvabex.louleme.api;

import com.ralvabex.louleme.entity.AppConfigEntity;
import com.ralvabex.louleme.entity.BaseEntity;
import com.ralvabex.louleme.entity.CityEntity;
import com.ralvabex.louleme.entity.DeviceEntity;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Most paths begin with a slash and resolve from the host root, but up_push_code has none, so it
 * resolves relative to the base URL's path.
 */
public interface SystemApi {

    /**
     * 初始化设备
     *
     * @return
     */
    @GET("/sys/reg_device")
    Observable<DeviceEntity> registerDevice();

    /**
     * 获取启动参数
     *
     * @return
     */
    @GET("/sys/get_app_config")
    Observable<AppConfigEntity> getAppConfig();

    /**
     * 获取城市列表
     *
     * @param isOpen 0所有城市，1已开通城市
     * @return
     */
    @GET("/sys/get_city_info")
    Observable<CityEntity> getCity(@Query("isOpen") int isOpen);

    /**
     * 上传PUSH CODE
     *
     * @param did  设备ID
     * @param code PUSH CODE
     * @return
     */
    @GET("sys/up_push_code")
    Observable<BaseEntity> upPushCode(@Query("did") int did,
                                      @Query("pushcode") String code);

}
