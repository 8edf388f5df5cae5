/*
 * Holds a list of delivery addresses, each item carrying its id, receiver, phone, province, city,
 * area, street address and a default flag.
 */
package com.ralvabex.louleme.entity;

import java.util.List;

/**
 * 收货地址列表 (UserApi.getAddressList).
 */
public class AddressEntity extends BaseEntity {
    /**
     * Not initialised here, so it stays null when no list is set; check before iterating.
     */
    private List<AddressItemEntity> list;

    public List<AddressItemEntity> getList() {
        return list;
    }

    /**
     * 一条收货地址. is_default 为 1 时是默认地址.
     */
    public final static class AddressItemEntity extends BaseEntity {
        private int ma_id;
        private String receiver;
        private String mobile;
        private String province_name;
        private String city_name;
        private String area_name;
        private String addr;
        /**
         * Integer flag that isDefault compares with 1; setIs_default lets a caller mark or unmark
         * an item in memory.
         */
        private int is_default;

        public int getMa_id() {
            return ma_id;
        }

        public String getReceiver() {
            return receiver;
        }

        public String getMobile() {
            return mobile;
        }

        public String getProvince_name() {
            return province_name;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getArea_name() {
            return area_name;
        }

        public String getAddr() {
            return addr;
        }

        public void setIs_default(int is_default) {
            this.is_default = is_default;
        }

        /**
         * Any value other than 1, including the zero an unset int keeps, reads as not default.
         */
        public boolean isDefault() {
            return is_default == 1;
        }
    }
}
