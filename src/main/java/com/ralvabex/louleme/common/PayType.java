package com.ralvabex.louleme.common;

/**
 * 支付类型
 */
public enum PayType {
    //支付宝
    ALIPAY,

    //微信
    WXPAY,

    //银联
    UNIONPAY
}
