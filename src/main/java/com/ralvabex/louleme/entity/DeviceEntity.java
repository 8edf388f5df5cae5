/*
 * Holds a device registration reply: a numeric did and a key string, both read-only.
 */
package com.ralvabex.louleme.entity;

/**
 * 设备注册结果 (SystemApi.registerDevice).
 */
public class DeviceEntity extends BaseEntity {
    private int did;
    private String key;

    public int getDid() {
        return did;
    }

    public String getKey() {
        return key;
    }
}
