/*
 * Holds the trade list in the tarento field. Each item builds on BaseCraftItemEntity and adds a
 * checked flag for list selection and an isOtherType test.
 */
package com.ralvabex.louleme.entity;

import java.util.List;

/**
 * 工种/身份列表 (UserApi.getIdentityInfo).
 */
public class CraftEntity extends BaseEntity {
    private List<CraftItemEntity> tarento;

    public List<CraftItemEntity> getTarento() {
        return tarento;
    }

    /**
     * 一个工种. type 为 2 时是其他类型; checked 是列表里的选中状态.
     */
    public final static class CraftItemEntity extends BaseCraftItemEntity {
        /**
         * Starts false; setChecked changes it as items are selected or cleared.
         */
        private boolean checked;

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public boolean isChecked() {
            return checked;
        }

        public boolean isOtherType() {
            return getType() == 2;
        }
    }
}
