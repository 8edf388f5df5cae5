/*
 * Numbers the actions a user can take on an assist order, 1 through 9, each with a display label.
 * getActionId exposes the number, while the label is only stored.
 */
package com.ralvabex.louleme.ui.my.survey;

/**
 * 协助订单操作枚举
 */
public enum AssistRequestAction {

    CANCEL_ASSIST(1,"取消协助"),
    DISAGREE_ASSIST(2,"不同意协助"),
    AGREE_ASSIST_THEN_PRICE(3,"同意协助并报价"),
    MODIFY_PRICE(4,"修改价格"),
    DISAGREE_PRICE(5,"不同意报价"),
    AGREE_PRICE(6,"同意报价"),
    START_CONSTRUCT(7,"开始施工"),
    CONFIRM_CONSTRUCT(8,"确认完工"),
    CONFIRM_ACCEPT(9,"确认验收");

    private int actionId;
    private String actionName;

    public int getActionId() {
        return actionId;
    }

    AssistRequestAction(int actionId, String actionName) {
        this.actionId = actionId;
        this.actionName = actionName;
    }
}
