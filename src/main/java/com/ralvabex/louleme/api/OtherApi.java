/*
 * Retrofit interface for miscellaneous endpoints: sending user feedback, requesting a verification
 * code for a mobile number, and fetching a cloud storage signature for a bucket and file id.
 */
package com.ralvabex.louleme.api;

import com.ralvabex.louleme.entity.BaseEntity;
import com.ralvabex.louleme.entity.TencentEntity;
import com.ralvabex.louleme.entity.VerifyCodeEntity;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Every call here is a GET, so even the feedback content travels in the query string rather than
 * in a request body.
 */
public interface OtherApi {

    /**
     * 意见反馈
     *
     * @param muId
     * @param content
     * @return
     */
    @GET("/Other/feedback")
    Observable<BaseEntity> feedback(@Query("mu_id") int muId,
                                    @Query("content") String content);

    /**
     * 语音验证码
     *
     * @param mobile
     * @param is_voice
     * @return
     */
    @GET("/Other/get_verify_code")
    Observable<VerifyCodeEntity> getVerifyCode(@Query("mobile") String mobile,
                                               @Query("is_voice") int is_voice);


    /**
     * 获取腾讯云签名
     *
     * @param bucket
     * @param fileid
     * @return
     */
    @GET("/Other/get_qcloud_sign")
    Observable<TencentEntity> getQCloudSign(@Query("bucket") String bucket,
                                            @Query("fileid") String fileid);
}
