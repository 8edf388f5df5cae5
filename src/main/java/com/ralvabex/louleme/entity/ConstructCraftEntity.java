/*
 * Holds a list of construction crafts. Its item class doubles as a row of the local ConstructCraft
 * table through the Table and Column annotations. Each item carries an id, name, specs, unit,
 * price and standard text.
 */
package com.ralvabex.louleme.entity;

import com.ralvabex.louleme.utils.database.Column;
import com.ralvabex.louleme.utils.database.Table;

import java.util.List;

/**
 * 施工工艺列表 (OrderApi.getCraftInfo). 工艺会缓存到本地表里供搜索.
 */
public class ConstructCraftEntity extends BaseEntity {
    private List<ConstructCraftItemEntity> list;

    public List<ConstructCraftItemEntity> getList() {
        return list;
    }

    /**
     * 一个工艺, 也是本地表 ConstructCraft 的一行.
     */
    @Table(value = "ConstructCraft", autoId = false)
    public final static class ConstructCraftItemEntity extends BaseEntity {
        /**
         * Column names are separate string literals that happen to equal the field names, so
         * renaming a field does not rename its column; the annotation value has to change as well.
         */
        @Column(value = "rc_id")
        private int rc_id;
        @Column(value = "craft_name")
        private String craft_name;
        @Column(value = "specs")
        private String specs;
        @Column(value = "unit")
        private String unit;
        @Column(value = "price")
        private float price;
        @Column(value = "standard")
        private String standard;

        public int getRc_id() {
            return rc_id;
        }

        public String getCraft_name() {
            return craft_name;
        }

        public String getSpecs() {
            return specs;
        }

        public String getUnit() {
            return unit;
        }

        public float getPrice() {
            return price;
        }

        public String getStandard() {
            return standard;
        }
    }
}
