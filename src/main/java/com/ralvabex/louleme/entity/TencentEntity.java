/*
 * Holds one upload signature string, read-only.
 */
package com.ralvabex.louleme.entity;

/**
 * 腾讯云上传签名 (OtherApi.getQCloudSign).
 */
public class TencentEntity extends BaseEntity {
    private String sign;

    public String getSign() {
        return sign;
    }
}
