/*
 * Holds an identity card name check reply: an error code, a reason and a nested result whose res
 * flag marks a match.
 */
package com.ralvabex.louleme.entity;

/**
 * 身份证实名校验结果 (juhe idcard). error_code 为 0 时成功.
 */
public class IdCardEntity extends BaseEntity {
    /**
     * Unset fields read as 0, which is the success code here but, for res, a non-match.
     */
    private int error_code;
    private String reason;
    private IdCardResultEntity result;

    public int getError_code() {
        return error_code;
    }

    public String getReason() {
        return reason;
    }

    public IdCardResultEntity getResult() {
        return result;
    }

    /**
     * res 为 1 时姓名与身份证号匹配.
     */
    public final static class IdCardResultEntity extends BaseEntity {
        private int res;

        public int getRes() {
            return res;
        }
    }
}
