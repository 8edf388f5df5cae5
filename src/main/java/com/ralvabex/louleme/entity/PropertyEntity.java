/*
 * Holds fund records, each with a type, title, amount, running balance and creation time.
 */
package com.ralvabex.louleme.entity;

import java.util.List;

/**
 * 资金明细 (UserApi.getCapitalLog).
 */
public class PropertyEntity extends BaseEntity {
    private List<PropertyItemEntity> list;

    public List<PropertyItemEntity> getList() {
        return list;
    }

    /**
     * 一条资金记录. type 为 1 时是收入, c_time 以秒计.
     */
    public final static class PropertyItemEntity extends BaseEntity {
        /**
         * Only 1 means income; any other value, including the 0 of an unset int, is not income.
         */
        private int type;
        private String title;
        private float amount;
        private float balance;
        /**
         * Seconds; multiply by 1000 for millisecond-based APIs.
         */
        private long c_time;

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public float getAmount() {
            return amount;
        }

        public float getBalance() {
            return balance;
        }

        public long getC_time() {
            return c_time;
        }
    }
}
