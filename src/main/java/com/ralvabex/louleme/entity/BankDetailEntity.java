/*
 * Holds a bank card lookup reply: an error code, reason text and a result naming the issuing bank,
 * the card type and a logo address.
 */
package com.ralvabex.louleme.entity;

/**
 * 银行卡详情 (juhe bankCard). error_code 为 0 时成功.
 */
public class BankDetailEntity extends BaseEntity {
    /**
     * An unset int stays 0, which is also the success value, so result can still be null on a
     * reply that looks successful.
     */
    private int error_code;
    private String reason;
    private BankDetailItemEntity result;

    public int getError_code() {
        return error_code;
    }

    public String getReason() {
        return reason;
    }

    public BankDetailItemEntity getResult() {
        return result;
    }

    /**
     * 开户行, 卡类型和银行图标.
     */
    public final static class BankDetailItemEntity extends BaseEntity {
        private String bank;
        private String type;
        private String logo;

        public String getBank() {
            return bank;
        }

        public String getType() {
            return type;
        }

        public String getLogo() {
            return logo;
        }
    }
}
