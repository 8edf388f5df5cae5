/*
 * Holds the bound bank cards, each with an id, bank name, card type, card number and icon address,
 * all exposed read-only.
 */
package com.ralvabex.louleme.entity;

import java.util.List;

/**
 * 已绑定的银行卡列表 (UserApi.getBankCardList).
 */
public class BankCardEntity extends BaseEntity {
    /**
     * Not initialised here, so it stays null when no list is set.
     */
    private List<BankCardItemEntity> list;

    public List<BankCardItemEntity> getList() {
        return list;
    }

    /**
     * 一张银行卡.
     */
    public final static class BankCardItemEntity extends BaseEntity {
        private int id;
        private String bank_name;
        private String card_type;
        /**
         * Kept as a string and returned unchanged; nothing here formats or masks it.
         */
        private String card_number;
        private String icon;

        public int getId() {
            return id;
        }

        public String getBank_name() {
            return bank_name;
        }

        public String getCard_type() {
            return card_type;
        }

        public String getCard_number() {
            return card_number;
        }

        public String getIcon() {
            return icon;
        }
    }
}
