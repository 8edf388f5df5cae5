/*
 * Holds survey options: plain position names plus problems. Each problem names its position
 * through pname, so problems can be grouped by matching pname against the position strings.
 */
package com.ralvabex.louleme.entity;

import java.util.List;

/**
 * 勘察选项 (OrderApi.getSurveySetting): 部位和问题.
 */
public class SurveyOptionsEntity extends BaseEntity {
    private List<String> position;
    private List<SurveyOptionProblemEntity> problem;

    public List<String> getPosition() {
        return position;
    }

    public List<SurveyOptionProblemEntity> getProblem() {
        return problem;
    }

    /**
     * 一个问题. pname 是所属部位.
     */
    public final static class SurveyOptionProblemEntity extends BaseEntity {
        /**
         * Numeric problem id; an unset int stays 0.
         */
        private int id;
        private String name;
        private String pname;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPname() {
            return pname;
        }
    }
}
