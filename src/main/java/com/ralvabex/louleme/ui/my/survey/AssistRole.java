package com.ralvabex.louleme.ui.my.survey;

/**
 * 协助订单的角色
 */
public enum AssistRole {
    /**
     * 发送协助订单的一方
     */
    TAKER,
    /**
     * 收到协助订单的一方
     */
    RECEIVER
}
