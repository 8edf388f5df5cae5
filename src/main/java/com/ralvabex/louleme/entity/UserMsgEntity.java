/*
 * Holds three message counts as plain ints: a total, an order count and a system count.
 */
package com.ralvabex.louleme.entity;

public class UserMsgEntity extends BaseEntity {

    /**
     * The total is stored on its own; nothing here keeps it equal to the sum of the other two
     * counts.
     */
    private int total_msg_count;
    private int order_msg_count;
    private int system_msg_count;

    public int getTotal_msg_count() {
        return total_msg_count;
    }

    public void setTotal_msg_count(int total_msg_count) {
        this.total_msg_count = total_msg_count;
    }

    public int getOrder_msg_count() {
        return order_msg_count;
    }

    public void setOrder_msg_count(int order_msg_count) {
        this.order_msg_count = order_msg_count;
    }

    public int getSystem_msg_count() {
        return system_msg_count;
    }

    public void setSystem_msg_count(int system_msg_count) {
        this.system_msg_count = system_msg_count;
    }
}
