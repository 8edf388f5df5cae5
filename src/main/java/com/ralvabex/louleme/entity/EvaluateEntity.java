/*
 * Holds a list of evaluations. Each names the order, the author's id, name, avatar and
 * qualification, and carries a star count, text and a timestamp.
 */
package com.ralvabex.louleme.entity;

import java.util.List;

/**
 * 评价列表 (UserApi.getEvaluationInfo).
 */
public class EvaluateEntity extends BaseEntity {
    private List<EvaluateItemEntity> list;

    public List<EvaluateItemEntity> getList() {
        return list;
    }

    /**
     * 一条评价. timestamp 以秒计.
     */
    public final static class EvaluateItemEntity extends BaseEntity {
        private int ro_id;
        private int from_mu_id;
        private String name;
        private String avatar;
        private String qualification;
        /**
         * Plain int with no range check here; an unset value stays 0.
         */
        private int star;
        private String content;
        /**
         * Seconds, so multiply by 1000 before passing it to millisecond-based APIs such as
         * java.util.Date; for example, 60 becomes 60000.
         */
        private long timestamp;

        public int getRo_id() {
            return ro_id;
        }

        public int getFrom_mu_id() {
            return from_mu_id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getQualification() {
            return qualification;
        }

        public int getStar() {
            return star;
        }

        public String getContent() {
            return content;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }
}
