/*
 * Holds construction area entries, each with an id, a position label, an area, a price and an
 * image address.
 */
package com.ralvabex.louleme.entity;

import java.util.List;

/**
 * 施工范围列表 (OrderApi.getWorksLimit).
 */
public class ConstructAreaEntity extends BaseEntity {
    private List<ConstructAreaItemEntity> list;

    public List<ConstructAreaItemEntity> getList() {
        return list;
    }

    /**
     * 一条施工范围.
     */
    public final static class ConstructAreaItemEntity extends BaseEntity {
        private int rwl_id;
        private String position;
        /**
         * Unset floats stay 0, so a zero area or price may simply mean the value was never set.
         */
        private float area;
        private float price;
        private String img;

        public int getRwl_id() {
            return rwl_id;
        }

        public String getPosition() {
            return position;
        }

        public float getArea() {
            return area;
        }

        public float getPrice() {
            return price;
        }

        public String getImg() {
            return img;
        }
    }
}
