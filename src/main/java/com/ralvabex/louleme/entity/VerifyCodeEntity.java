/*
 * Holds one int, expired_time, set and read as given with no unit conversion.
 */
package com.ralvabex.louleme.entity;

public class VerifyCodeEntity extends BaseEntity {

    private int expired_time;

    public int getExpired_time() {
        return expired_time;
    }

    public void setExpired_time(int expired_time) {
        this.expired_time = expired_time;
    }
}
