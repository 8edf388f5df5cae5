/*
 * Retrofit interface that fetches, for one record id, the server-side data each of three payment
 * channels needs before a payment can start.
 */
package com.ralvabex.louleme.api;

import com.ralvabex.louleme.entity.AliPayEntity;
import com.ralvabex.louleme.entity.UMPayEntity;
import com.ralvabex.louleme.entity.WXPayEntity;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The three methods take the same rc_id and differ only in endpoint path and response entity type.
 */
public interface PayApi {

    /**
     * 获取微信支付ID
     *
     * @param rcId  记录ID
     * @return
     */
    @GET("/Pay/get_wechat_prepay_id")
    Observable<WXPayEntity> getWeChatPrepayId(@Query("rc_id") int rcId);

    /**
     * 获取支付宝支付订单信息
     *
     * @param rcId  记录ID
     * @return
     */
    @GET("/Pay/get_alipay_order_str")
    Observable<AliPayEntity> getAliPayOrderStr(@Query("rc_id") int rcId);

    /**
     * 获取银联支付流水号
     *
     * @param rcId  记录ID
     * @return
     */
    @GET("/Pay/get_unionpay_tn")
    Observable<UMPayEntity> getUnioupayTN(@Query("rc_id") int rcId);
}
