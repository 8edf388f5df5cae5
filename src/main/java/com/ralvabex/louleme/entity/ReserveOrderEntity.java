/*
 * Holds orders open for reservation, each with an id, user name, address, description, order time
 * text and lists of images and videos.
 */
package com.ralvabex.louleme.entity;

import java.util.List;

/**
 * 可预约的订单列表 (OrderApi.getOrderList).
 */
public class ReserveOrderEntity extends BaseEntity {
    private List<ReserveOrderItemEntity> list;

    public List<ReserveOrderItemEntity> getList() {
        return list;
    }

    /**
     * 一个可预约的订单.
     */
    public final static class ReserveOrderItemEntity extends BaseEntity {
        private int ro_id;
        private String user_name;
        private String addr;
        private String desc;
        /**
         * Kept as text and returned as is; nothing here parses it.
         */
        private String order_time;
        /**
         * Either media list stays null when no list is set, so check before iterating.
         */
        private List<ImageEntity> imgs;
        private List<VideoEntity> video;

        public int getRo_id() {
            return ro_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getAddr() {
            return addr;
        }

        public String getDesc() {
            return desc;
        }

        public String getOrder_time() {
            return order_time;
        }

        public List<ImageEntity> getImgs() {
            return imgs;
        }

        public List<VideoEntity> getVideo() {
            return video;
        }

        /**
         * The address is the one writable field, so a caller can replace it on an existing item.
         */
        public void setAddr(String addr) {
            this.addr = addr;
        }
    }
}
