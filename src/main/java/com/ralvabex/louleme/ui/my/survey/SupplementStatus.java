/*
 * Maps the integer supplement state on an order to one of three named stages; getStatus scans
 * values() in declaration order and returns null for any number other than 0, 1 or 2.
 */
package com.ralvabex.louleme.ui.my.survey;

public enum SupplementStatus {

    NO_SUPPLEMENT(0, "未增补"),
    SUPPLEMENT_WAIT_CONFIRM(1, "增补待确认"),
    CONFIRMED(2, "业主已确认");

    private int value;
    private String name;

    SupplementStatus(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public static SupplementStatus getStatus(int statusValue) {
        for (SupplementStatus status : SupplementStatus.values()) {
            if (status.getValue() == statusValue) {
                return status;
            }
        }
        return null;
    }
}
