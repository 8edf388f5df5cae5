/*
 * Wraps one order image address, readable and writable.
 */
package com.ralvabex.louleme.entity;

/**
 * 订单图片.
 */
public class ImageEntity extends BaseEntity {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
