/*
 * Holds dispute insurance entries, each tied to an order by ro_id and carrying a value, a pay
 * amount, a total price and an after price, all as floats.
 */
package com.ralvabex.louleme.entity;

import java.util.List;

/**
 * 纠纷险列表 (OrderApi.getCouponList).
 */
public class DisputeCouponEntity extends BaseEntity {
    private List<DisputeCouponItemEntity> list;

    public List<DisputeCouponItemEntity> getList() {
        return list;
    }

    /**
     * 一份纠纷险 (OrderApi.getCouponInfo 也单独返回它).
     */
    public final static class DisputeCouponItemEntity extends BaseEntity {
        /**
         * rc_id identifies the entry and ro_id links it to an order; both stay 0 when unset.
         */
        private int rc_id;
        private int ro_id;
        private float value;
        private float pay;
        private float total_price;
        private float after_price;

        public int getRc_id() {
            return rc_id;
        }

        public int getRo_id() {
            return ro_id;
        }

        public float getValue() {
            return value;
        }

        public float getPay() {
            return pay;
        }

        public float getTotal_price() {
            return total_price;
        }

        public float getAfter_price() {
            return after_price;
        }
    }
}
