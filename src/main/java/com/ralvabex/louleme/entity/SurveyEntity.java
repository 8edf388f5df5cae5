/*
 * Holds a survey quote as plain data: a header with a surface-recovery total, an overall total and
 * a margin, plus a list of line items of the nested item type. Each item can carry its own nested
 * list of further items in merge, so the structure can be a tree rather than a flat list. The
 * classes only store values; nothing here sums item amounts into the header totals, so callers
 * must keep them consistent. Item equality is defined over a handful of pricing fields, so list
 * lookups and hash sets treat items as the same when only those fields match.
 */
package com.ralvabex.louleme.entity;

import java.util.List;

/**
 * Getters and setters below pass values straight through with no validation; negative or NaN
 * prices are stored as given.
 */
public class SurveyEntity extends BaseEntity {

    /**
     * 表面修复总价
     */
    private float surface_recovery_price_total;
    /**
     * 总价
     */
    private float total_price;
    /**
     * 保险额度
     */
    private float margin;

    /**
     * 项目列表
     */
    private List<SurveyItemEntity> list;

    public float getSurface_recovery_price_total() {
        return surface_recovery_price_total;
    }

    public void setSurface_recovery_price_total(float surface_recovery_price_total) {
        this.surface_recovery_price_total = surface_recovery_price_total;
    }

    public float getTotal_price() {
        return total_price;
    }

    public void setTotal_price(float total_price) {
        this.total_price = total_price;
    }

    public float getMargin() {
        return margin;
    }

    public void setMargin(float margin) {
        this.margin = margin;
    }

    /**
     * Returns the list object held by this entity, not a copy, so changes made through it show up
     * here; it is null until setList is called.
     */
    public List<SurveyItemEntity> getList() {
        return list;
    }

    public void setList(List<SurveyItemEntity> list) {
        this.list = list;
    }

    /**
     * Static nested class, so items can be created without a survey instance. The same type is
     * used both for top-level items and for the supplementary entries in merge.
     */
    public static final class SurveyItemEntity extends BaseEntity {
        /**
         * 事故id
         */
        private int ro_id;

        /**
         * 施工id
         */
        private int rsf_id;

        /**
         * 事故位置
         */
        private String position;

        /**
         * 事故问题
         */
        private String problem;

        /**
         * 远距离照片
         */
        private String img_far;

        /**
         * 近距离照片
         */
        private String img_near;

        /**
         * 施工名称
         */
        private String craft_name;

        /**
         * 施工数量
         */
        private float craft_num;

        /**
         * 施工单位
         */
        private String craft_unit;

        /**
         * 施工单价
         */
        private float craft_price;

        /**
         * 工艺单价
         */
        private float craft_unit_price;

        /**
         * 金额
         */
        private float surface_recovery_price;

        /**
         * 施工图片
         */
        private String craft_custom_img;

        /**
         * 工艺id
         */
        private int rc_id = -1;

        /**
         * 补充项目
         */
        private List<SurveyItemEntity> merge;

        /**
         * 是否补充
         */
        private int is_supplement;

        /**
         * 定额
         */
        private String standard;

        /**
         * 保险额度
         */
        private float margin;

        /**
         * 总价
         */
        private float total_price;

        /**
         * 是否已确认
         */
        private int supplement_sure;

        /**
         * Like most fields here, problem_id does not take part in equals or hashCode.
         */
        private int problem_id;

        /**
         * Two items are equal when rsf_id, craft_name, craft_num, craft_price and
         * surface_recovery_price all match; ids such as ro_id and rc_id, the photos, merge and the
         * supplement flags are ignored. So an item with a changed photo still equals its older
         * copy, and List.indexOf or remove will find it.
         */
        @Override
        public boolean equals(Object o) {
            // instanceof is false for null, so equals(null) returns false without a
            // NullPointerException; the class is final, so no subclass instance can pass this
            // check.
            if (!(o instanceof SurveyItemEntity)) {
                return false;
            }

            final SurveyItemEntity object = (SurveyItemEntity) o;

            // Two null craft_names match. The floats use ==, so NaN never matches itself and 0.0f
            // matches -0.0f.
            return rsf_id == object.getRsf_id()
                    && (craft_name == null ? object.getCraft_name() == null : craft_name.equals(object.getCraft_name()))
                    && craft_num == object.getCraft_num()
                    && craft_price == object.getCraft_price()
                    && surface_recovery_price == object.getSurface_recovery_price();
        }

        /**
         * rsf_id is part of equals, so equal items share a hash code.
         */
        @Override
        public int hashCode() {
            // Items sharing an rsf_id but differing in name or price land in the same hash bucket,
            // so a set holding many such items falls back to equals checks within that bucket.
            return rsf_id;
        }

        /**
         * Only the exact value 1 counts as confirmed; 0, 2 or any other value returns false.
         */
        public boolean isSupplementSure() {
            return supplement_sure == 1;
        }

        public int getSupplement_sure() {
            return supplement_sure;
        }

        public void setSupplement_sure(int supplement_sure) {
            this.supplement_sure = supplement_sure;
        }

        public float getCraft_unit_price() {
            return craft_unit_price;
        }

        public void setCraft_unit_price(float craft_unit_price) {
            this.craft_unit_price = craft_unit_price;
        }

        public float getSurface_recovery_price() {
            return surface_recovery_price;
        }

        public void setSurface_recovery_price(float surface_recovery_price) {
            this.surface_recovery_price = surface_recovery_price;
        }

        /**
         * Same rule as isSupplementSure: true only when is_supplement is exactly 1.
         */
        public boolean isSupplement() {
            return is_supplement == 1;
        }

        public int getIs_supplement() {
            return is_supplement;
        }

        public void setIs_supplement(int is_supplement) {
            this.is_supplement = is_supplement;
        }

        public int getRo_id() {
            return ro_id;
        }

        public void setRo_id(int ro_id) {
            this.ro_id = ro_id;
        }

        public String getCraft_name() {
            return craft_name;
        }

        public void setCraft_name(String craft_name) {
            this.craft_name = craft_name;
        }

        public String getStandard() {
            return standard;
        }

        public void setStandard(String standard) {
            this.standard = standard;
        }

        public float getTotal_price() {
            return total_price;
        }

        public void setTotal_price(float total_price) {
            this.total_price = total_price;
        }

        public float getMargin() {
            return margin;
        }

        public void setMargin(float margin) {
            this.margin = margin;
        }

        /**
         * Null until setMerge is called, so callers iterating it must check for null; nested items
         * play no part in equals.
         */
        public List<SurveyItemEntity> getMerge() {
            return merge;
        }

        public void setMerge(List<SurveyItemEntity> merge) {
            this.merge = merge;
        }

        public int getRsf_id() {
            return rsf_id;
        }

        public void setRsf_id(int rsf_id) {
            this.rsf_id = rsf_id;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getProblem() {
            return problem;
        }

        public void setProblem(String problem) {
            this.problem = problem;
        }

        public String getImg_far() {
            return img_far;
        }

        public void setImg_far(String img_far) {
            this.img_far = img_far;
        }

        public String getImg_near() {
            return img_near;
        }

        public void setImg_near(String img_near) {
            this.img_near = img_near;
        }

        public float getCraft_num() {
            return craft_num;
        }

        public void setCraft_num(float craft_num) {
            this.craft_num = craft_num;
        }

        public String getCraft_unit() {
            return craft_unit;
        }

        public void setCraft_unit(String craft_unit) {
            this.craft_unit = craft_unit;
        }

        public float getCraft_price() {
            return craft_price;
        }

        public void setCraft_price(float craft_price) {
            this.craft_price = craft_price;
        }

        public String getCraft_custom_img() {
            return craft_custom_img;
        }

        public void setCraft_custom_img(String craft_custom_img) {
            this.craft_custom_img = craft_custom_img;
        }

        /**
         * Returns -1 for an item whose rc_id was never set, since the field starts at -1 rather
         * than the int default of 0.
         */
        public int getRc_id() {
            return rc_id;
        }

        public void setRc_id(int rc_id) {
            this.rc_id = rc_id;
        }

        public int getProblem_id() {
            return problem_id;
        }

        public void setProblem_id(int problem_id) {
            this.problem_id = problem_id;
        }
    }
}
