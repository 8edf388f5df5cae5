/*
 * Holds the fields a WeChat Pay request needs: app id, prepay id, nonce, signature, package text,
 * merchant id and timestamp, all as strings.
 */
package com.ralvabex.louleme.entity;

/**
 * 微信支付预下单参数 (PayApi.getWeChatPrepayId).
 */
public class WXPayEntity extends BaseEntity {
    private String appid;
    private String prepay_id;
    private String nonce_str;
    private String sign;
    /**
     * package is a reserved word in Java and cannot be a field name, so this field uses
     * packageStr.
     */
    private String packageStr;
    private String mch_id;
    /**
     * Kept as a string, ready to pass on without conversion.
     */
    private String timestamp;

    public String getAppid() {
        return appid;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getSign() {
        return sign;
    }

    public String getPackageStr() {
        return packageStr;
    }

    public String getMch_id() {
        return mch_id;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
