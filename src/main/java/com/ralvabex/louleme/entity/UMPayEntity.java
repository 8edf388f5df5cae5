/*
 * Holds one payment serial number string, tn, read-only.
 */
package com.ralvabex.louleme.entity;

/**
 * 银联支付流水号 (PayApi.getUnioupayTN).
 */
public class UMPayEntity extends BaseEntity {
    private String tn;

    public String getTn() {
        return tn;
    }
}
