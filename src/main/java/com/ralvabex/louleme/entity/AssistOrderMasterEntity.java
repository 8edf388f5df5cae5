/*
 * Holds the masters that can be invited to assist on an order, each with an id, name, avatar,
 * phone number and trade name.
 */
package com.ralvabex.louleme.entity;

import java.util.List;

/**
 * 可邀请协助的师傅列表 (OrderApi.getMasterList).
 */
public class AssistOrderMasterEntity extends BaseEntity {
    /**
     * Not initialised here, so it stays null when no list is set.
     */
    private List<AssistOrderMasterItemEntity> list;

    public List<AssistOrderMasterItemEntity> getList() {
        return list;
    }

    /**
     * 一位师傅. type 是工种名称.
     */
    public final static class AssistOrderMasterItemEntity extends BaseEntity {
        /**
         * Numeric id of the master; an unset int stays 0.
         */
        private int mu_id;
        private String name;
        private String avatar;
        private String mobile;
        private String type;

        public int getMu_id() {
            return mu_id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getMobile() {
            return mobile;
        }

        public String getType() {
            return type;
        }
    }
}
