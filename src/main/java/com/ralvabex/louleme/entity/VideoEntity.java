/*
 * Wraps one order video address; unlike ImageEntity, it has no setter.
 */
package com.ralvabex.louleme.entity;

/**
 * 订单视频.
 */
public class VideoEntity extends BaseEntity {
    private String url;

    public String getUrl() {
        return url;
    }
}
