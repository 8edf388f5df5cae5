/*
 * Retrofit interface for message endpoints, returning RxJava Observables: one fetches a user's
 * message list, the other marks one message read or deletes it, chosen by type.
 */
package com.ralvabex.louleme.api;

import com.ralvabex.louleme.entity.BaseEntity;
import com.ralvabex.louleme.entity.MessageEntity;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Both paths begin with a slash, so Retrofit resolves them from the host root of the base URL.
 */
public interface MessageApi {

    /**
     * 获取消息列表
     *
     * @param muId
     * @return
     */
    @GET("/Msg/get_msg_list")
    Observable<MessageEntity> getMessageList(@Query("mu_id") int muId);

    /**
     * 读取或删除
     *
     * @param type  1：读取 -1：删除
     * @param mmId
     * @return
     */
    @GET("/Msg/change_msg_state")
    Observable<BaseEntity> changeOrDelMessage(@Query("type") int type,
                                              @Query("mm_id") int mmId);

}
