/*
 * A mutable construction type item with numeric type, name and a count;
 * CraftEntity.CraftItemEntity extends it with selection state.
 */
package com.ralvabex.louleme.entity;

/**
 * 施工类型 (认证时以 JSON 提交的 work_types 的一项).
 */
public class BaseCraftItemEntity extends BaseEntity {
    private int type;
    private String name;
    /**
     * Starts at 1, so a new item counts as one unit until setNum changes it.
     */
    private int num = 1;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
