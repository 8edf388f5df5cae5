/*
 * Maps the server's numeric assist order status codes 0 to 8 to named constants with display
 * names. getStatus performs the reverse lookup from a code to a constant.
 */
package com.ralvabex.louleme.ui.my.survey;

/**
 *协助订单状态枚举
 */
public enum AssistStatus {
    CANCEL_ASSIST(0,"取消协助"),
    WAIT_ORDER_RECEIVE(1,"等待接单"),
    REFUSE_ORDER(2,"订单拒绝"),
    WAIT_CONFIRM_PRICE(3,"等待确认报价"),
    WAIT_CONSTRUCT(4,"等待施工"),
    CONSTRUCT(5,"施工中"),
    WAIT_ACCEPT(6,"待验收"),
    COMPLETE(7,"完成"),
    DISAGREE_PRICE(8,"不同意报价");

    private int value;
    private String name;

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    AssistStatus(int value, String name) {
        this.value = value;
        this.name = name;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose value matches. For
     * example, 5 gives CONSTRUCT, while 9 or -1 gives null.
     */
    public static AssistStatus getStatus(int value){
        for (AssistStatus status:values()){
            if(status.getValue() == value){
                return status;
            }
        }
        return null;
    }
}
