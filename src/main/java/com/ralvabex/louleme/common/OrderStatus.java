/*
 * Names the states an order passes through, each with an integer code from 0 to 12 and a Chinese
 * display label; getStatus turns a code back into its constant.
 */
package com.ralvabex.louleme.common;

public enum OrderStatus {
    /**
     * 取消预约
     */
    CANCEL(0, "取消预约"),
    /**
     * 预约中
     */
    RESERVING(1, "预约中"),

    /**
     * 确定预约
     */
    CONFIRM_RESERVE(2, "确定预约"),

    /**
     * 上门勘察
     */
    VISIT(3, "上门勘察"),

    /**
     * 待用户（业主）确认方案
     */
    WAIT_OWNER_CONFIRM_SCHEME(4, "待确认方案"),

    /**
     * 待业主确认合同
     */
    WAIT_OWNER_CONFIRM_CONTRACT(5, "待确认合同"),

    /**
     * 待业主支付保证金
     */
    WAIT_OWNER_PAY_MARGIN(6, "待支付保证金"),

    /**
     * 施工中
     */
    CONSTRUCT(7, "施工中"),

    /**
     * 待验收
     */
    WAIT_OWNER_ACCEPT(8, "待验收"),

    /**
     * 待支付余款
     */
    WAIT_OWNER_PAY_SPARE_MONEY(9, "待支付余款"),

    /**
     * 已完结
     */
    OVER(10, "已完结"),

    /**
     * 不同意方案
     */
    DISAGREE_SCHEME(11, "不同意方案"),

    /**
     * 施工筹备中
     */
    CONSTRUCT_PREPARE(12, "施工筹备中");


    private int value;
    /**
     * Holds the display label; getName() returns it, e.g. "预约中" for RESERVING, while the inherited
     * name() still returns the identifier "RESERVING".
     */
    private String name;

    OrderStatus(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans all thirteen constants linearly and returns null for a code outside 0 to 12.
     */
    public static OrderStatus getStatus(int value) {
        for (OrderStatus status : OrderStatus.values()) {
            if (value == status.getValue()) {
                return status;
            }
        }
        return null;
    }
}
