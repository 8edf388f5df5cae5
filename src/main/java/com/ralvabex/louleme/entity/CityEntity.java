/*
 * Holds one city: id, name, an index letter and an open flag exposed as isOpen.
 */
package com.ralvabex.louleme.entity;

/**
 * 城市. is_open 为 1 时已开通.
 */
public class CityEntity extends BaseEntity {
    private int city_id;
    private String city_name;
    private String letter;
    private int is_open;

    public int getCity_id() {
        return city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getLetter() {
        return letter;
    }

    /**
     * Only exactly 1 counts as open; 0 or any other value reads as closed.
     */
    public boolean isOpen() {
        return is_open == 1;
    }
}
