package com.ralvabex.louleme.api;

import com.ralvabex.louleme.entity.BankCheckEntity;
import com.ralvabex.louleme.entity.BankDetailEntity;
import com.ralvabex.louleme.entity.IdCardEntity;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Every call carries the access key as a query parameter. checkBankcard and checkIdCard hit the
 * same relative path "query" and differ only in their parameters and response type. Paths without
 * a leading "/" resolve under the path of the base URL passed to RestClient.create.
 */
public interface BankApi {

    /**
     * 银行卡校验
     *
     * @param key       accessKey
     * @param realname  姓名
     * @param idcard    身份证
     * @param bankcard  银行卡
     * @param mobile    手机
     * @return
     */
    @GET("query")
    Observable<BankCheckEntity> checkBankcard(@Query("key") String key,
                                              @Query("realname") String realname,
                                              @Query("idcard") String idcard,
                                              @Query("bankcard") String bankcard,
                                              @Query("mobile") String mobile);

    /**
     * 身份证校验
     *
     * @param key       accessKey
     * @param idcard    身份证
     * @param realname  姓名
     * @return
     */
    @GET("query")
    Observable<IdCardEntity> checkIdCard(@Query("key") String key,
                                         @Query("idcard") String idcard,
                                         @Query("realname") String realname);

    /**
     * 银行卡查询
     *
     * @param key     accessKey
     * @param cardid  银行卡
     * @return
     */
    @GET("bankCard")
    Observable<BankDetailEntity> getBankcardDetail(@Query("key") String key,
                                                   @Query("cardid") String cardid);
}
