/*
 * Declares the HTTP calls the app makes for user accounts: login, registration, logout and
 * passwords, profile and identity verification, delivery addresses, evaluations, order state,
 * phone logs, capital records, bank cards and withdrawals. Retrofit builds the implementation. It
 * sends @Field arguments as a form body on POST and @Query arguments in the URL on GET, and each
 * result arrives as an RxJava Observable of an entity type. Most calls carry the user's mu_id, so
 * a caller needs that id before using them. setPwd and forgetPwd post to the same path and differ
 * only in their fields: mu_id with the old password, or mobile with a verification code.
 */
package com.ralvabex.louleme.api;

import com.ralvabex.louleme.entity.AddressEntity;
import com.ralvabex.louleme.entity.BankCardEntity;
import com.ralvabex.louleme.entity.BaseEntity;
import com.ralvabex.louleme.entity.CraftEntity;
import com.ralvabex.louleme.entity.EvaluateEntity;
import com.ralvabex.louleme.entity.PropertyEntity;
import com.ralvabex.louleme.entity.UserEntity;
import com.ralvabex.louleme.entity.UserJsonEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit's create() turns this interface into a client; the rx.Observable return types need an
 * RxJava 1 call adapter on the Retrofit instance, and a request is sent only when the Observable
 * is subscribed.
 */
public interface UserApi {
    @FormUrlEncoded
    @POST("/User/user_login")
    Observable<UserEntity> login(@Field("mobile") String userAccount,
                                 @Field("pwd") String userPass,
                                 @Field("did") int did);

    /**
     * Registers with the same mobile, pwd and did fields as login plus the check code and a city
     * id, and answers with the same UserEntity type as login.
     */
    @FormUrlEncoded
    @POST("/User/user_reg")
    Observable<UserEntity> register(@Field("mobile") String userAccount,
                                    @Field("pwd") String userPass,
                                    @Field("code") String checkCode, @Field("did") int did, @Field("city_id") int city_id);

    /**
     * Fetches a user's data by mu_id in the query string; it answers with UserJsonEntity rather
     * than the UserEntity that login returns.
     */
    @GET("/User/get_user_info")
    Observable<UserJsonEntity> getUser(@Query("mu_id") int muId);

    /**
     * 更新资料（头像、性别等）
     */
    @FormUrlEncoded
    @POST("/User/save_user_info")
    Observable<BaseEntity> saveUser(@Field("avatar") String avatar,
                                    @Field("gender") int gender,
                                    @Field("mu_id") int muId,
                                    @Field("zone_id") int zoneId);

    //获取身份认证信息
    @GET("/User/get_identity_info")
    Observable<CraftEntity> getIdentityInfo();

    /**
     * 保存身份认证信息
     */
    @FormUrlEncoded
    @POST("/User/up_user_auth")
    Observable<BaseEntity> upUserAuth(@Field("work_types") String work_types,
                                      @Field("work_type") String work_type,
                                      @Field("img1") String img1,
                                      @Field("img2") String img2,
                                      @Field("name") String name,
                                      @Field("type") int type,
                                      @Field("mu_id") int mu_id);

    /**
     * 修改个人身份信息
     */
    @FormUrlEncoded
    @POST("User/edit_user_auth")
    Observable<BaseEntity> editUserAuth(
            @Field("mu_id") int mu_id,
            @Field("work_type") String work_type,
            @Field("reason") String reason);

    //获取地址列表
    @GET("/User/profile_list")
    Observable<AddressEntity> getAddressList(@Query("mu_id") int muId);

    /**
     * 添加地址
     */
    @FormUrlEncoded
    @POST("/User/add_profile")
    Observable<BaseEntity> addAddress(@Field("mu_id") int muId,
                                      @Field("receiver") String receiver,
                                      @Field("mobile") String mobile,
                                      @Field("province_id") int provinceId,
                                      @Field("city_id") int cityId,
                                      @Field("area_id") int areaId,
                                      @Field("addr") String addr,
                                      @Field("is_default") int isDefault);

    //修改地址
    @FormUrlEncoded
    @POST("/User/save_profile")
    Observable<BaseEntity> modifyAddress(@Field("mu_id") int muId,
                                         @Field("receiver") String receiver,
                                         @Field("mobile") String mobile,
                                         @Field("province_id") int provinceId,
                                         @Field("city_id") int cityId,
                                         @Field("area_id") int areaId,
                                         @Field("addr") String addr,
                                         @Field("is_default") int isDefault,
                                         @Field("ma_id") int ma_id);

    //删除地址
    @GET("/User/del_profile")
    Observable<BaseEntity> delAddress(@Query("ma_id") int maId);

    //设置默认地址
    @GET("/User/set_default_address")
    Observable<BaseEntity> setDefaultAddress(@Query("ma_id") int maId, @Query("mu_id") int muId);

    /**
     * Logs out with mu_id and the same did field that login and register send.
     */
    @GET("/User/user_logout")
    Observable<BaseEntity> logout(@Query("mu_id") int mu_id, @Query("did") int did);

    //获取我的评价列表
    @GET("/User/get_evaluation_info")
    Observable<EvaluateEntity> getEvaluationInfo(@Query("mu_id") int muId, @Query("type") int type);

    //设置登录密码
    @FormUrlEncoded
    @POST("/User/set_login_pwd")
    Observable<BaseEntity> setPwd(@Field("mu_id") int mu_id, @Field("old_pwd") String old_pwd, @Field("new_pwd") String new_pwd);

    //忘记密码
    @FormUrlEncoded
    @POST("/User/set_login_pwd")
    Observable<BaseEntity> forgetPwd(@Field("new_pwd") String new_pwd, @Field("mobile") String mobile, @Field("code") String code);


    /**
     * 改变订单状态
     */
    @GET("/User/chg_order_state")
    Observable<BaseEntity> changeOrderState(@Query("mu_id") int muId, @Query("type") int typeScheme);

    //添加评价
    @FormUrlEncoded
    @POST("User/add_evaluation")
    Observable<BaseEntity> addEvaluation(@Field("to_mu_id") int to_mu_id,
                                         @Field("ro_id") int ro_id,
                                         @Field("star") int star,
                                         @Field("evaluation") String evaluation,
                                         @Field("mu_id") int muId);

    //添加电话记录
    @FormUrlEncoded
    @POST("/User/add_phone_log")
    Observable<BaseEntity> addPhoneLog(@Field("mu_id") int mu_id,
                                       @Field("ro_id") int ro_id,
                                       @Field("mobile") String mobile);

    //获取财产记录
    @GET("User/get_capital_log")
    Observable<PropertyEntity> getCapitalLog(@Query("mu_id") int muId, @Query("type") int type);

    //添加银行卡
    @FormUrlEncoded
    @POST("User/add_bank_card")
    Observable<BaseEntity> addBankCard(@Field("mu_id") int muId,
                                       @Field("bank_name") String bankName,
                                       @Field("card_number") String cardNum,
                                       @Field("card_type") String cardType,
                                       @Field("mobile") String mobile,
                                       @Field("cardholder") String cardHolder,
                                       @Field("icon") String icon);

    //获取银行卡列表
    @GET("User/get_bank_card_list")
    Observable<BankCardEntity> getBankCardList(@Query("mu_id") int muId);

    //提现
    @GET("User/withdraw_deposit")
    Observable<BaseEntity> withdrawDeposit(@Query("mu_id") int muId, @Query("amount") float amount, @Query("card_id") int cardId);

    //删除提现账户
    @GET("User/del_bank_card")
    Observable<BaseEntity> deleteBankcard(@Query("mu_id") int muId, @Query("card_id") int cardId);

}
