/*
 * Holds the outcome of a four-element bank card check: a top-level reason text plus a result item
 * with a match flag, message, card number and phone number.
 */
package com.ralvabex.louleme.entity;

/**
 * 银行卡四要素校验结果 (juhe verifybankcard4).
 */
public class BankCheckEntity extends BaseEntity {
    private String reason;
    private BankCheckItemEntity result;

    public String getReason() {
        return reason;
    }

    public BankCheckItemEntity getResult() {
        return result;
    }

    /**
     * 校验结果. res 为 1 时信息匹配, 否则 message 为原因.
     */
    public final static class BankCheckItemEntity extends BaseEntity {
        /**
         * Zero, the value of an unset int, is not 1, so it does not signal a match.
         */
        private int res;
        private String message;
        private String bankcard;
        private String mobile;

        public int getRes() {
            return res;
        }

        public String getMessage() {
            return message;
        }

        public String getBankcard() {
            return bankcard;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
