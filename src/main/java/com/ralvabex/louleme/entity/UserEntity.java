/*
 * Carries one user's profile as plain data, including name, contact number, rating, balance,
 * gender, zone, authentication state, a key, and a nested message-count object. Values are stored
 * as given; the only logic is isReauthing, which reads apply_status, and a source-only annotation
 * that lists the allowed gender codes.
 */
package com.ralvabex.louleme.entity;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class UserEntity extends BaseEntity {
    /**
     * Gender codes matching the comment on gender: 0 unset, 1 male, 2 female; the Gender
     * annotation below refers to these three.
     */
    public static final int NOT_SETTINGS = 0;
    public static final int MAN = 1;
    public static final int FEMALE = 2;
    /**
     * 名字
     */
    private String name;
    /**
     * 头像
     */
    private String avatar;
    /**
     * 手机号码
     */
    private String mobile;
    /**
     * 信誉分
     */
    private float star;
    /**
     * 1: 男 2: 女 0:未设置
     */
    private int gender;
    /**
     * 订单数
     */
    private int order_num;
    /**
     * 余额
     */
    private float balance;

    /**
     * 身份
     */
    private String qualification;
    /**
     * 地区Id
     */
    private int zone_id;
    /**
     * 认证状态: 1.已认证
     */
    private int auth_status;
    private int mu_id;
    /**
     * 不是token,是一个唯一标识key
     */
    private String key;
    /**
     * 1: 重新认证 0: 首次认证
     */
    private int apply_status;

    /**
     * 1: 重新提交 0: 首次提交
     */
    private int auth_type;

    /**
     * Returns the nested message-count object; its field is declared just below these accessors
     * and is null until set.
     */
    public UserMsgEntity getMsg_info() {
        return msg_info;
    }

    public void setMsg_info(UserMsgEntity msg_info) {
        this.msg_info = msg_info;
    }

    private UserMsgEntity msg_info;

    public int getAuth_type() {
        return auth_type;
    }

    public void setAuth_type(int auth_type) {
        this.auth_type = auth_type;
    }

    /**
     * True only when apply_status is exactly 1; 0 and any other value count as first-time
     * authentication.
     */
    public boolean isReauthing() {
        return apply_status == 1;
    }

    public int getApply_status() {
        return apply_status;
    }

    public void setApply_status(int apply_status) {
        this.apply_status = apply_status;
    }
    public float getStar() {
        return star;
    }

    public void setStar(float star) {
        this.star = star;
    }

    public int getOrder_num() {
        return order_num;
    }

    public void setOrder_num(int order_num) {
        this.order_num = order_num;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public int getZone_id() {
        return zone_id;
    }

    public void setZone_id(int zone_id) {
        this.zone_id = zone_id;
    }

    /**
     * Only 1 is documented as authenticated; other values are returned unchanged and no helper
     * here interprets them.
     */
    public int getAuth_status() {
        return auth_status;
    }

    public void setAuth_status(int auth_status) {
        this.auth_status = auth_status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Plain int accessors: any value is stored and returned, including codes outside the three
     * constants.
     */
    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getQualification() {
        return qualification;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public int getMu_id() {
        return mu_id;
    }

    public void setMu_id(int mu_id) {
        this.mu_id = mu_id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * SOURCE retention means the annotation is dropped at compile time and only serves lint, which
     * flags ints other than the three constants wherever the annotation is applied.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({UserEntity.NOT_SETTINGS, UserEntity.MAN, UserEntity.FEMALE})
    public @interface Gender {
    }
}
