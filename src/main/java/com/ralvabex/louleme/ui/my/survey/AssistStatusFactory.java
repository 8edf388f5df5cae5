/*
 * Turns an assist order entity and the viewer's role into what the status area shows. create
 * converts the entity's numeric status through AssistStatus.getStatus. It then chooses a title, a
 * description and up to two action buttons, depending on whether the viewer sent the order (TAKER)
 * or received it (RECEIVER). Some descriptions include the entity's price or, for the receiver,
 * the reason a price was refused. Each button constant carries its label and a background value
 * taken from OrderActionBtnUtils.
 */
package com.ralvabex.louleme.ui.my.survey;

import com.ralvabex.louleme.entity.AssistBaseEntity;
import com.ralvabex.louleme.entity.AssistReceiverEntity;

/**
 * 协助订单状态工厂
 * 协助订单状态的获取请在create方法中实现
 */
public class AssistStatusFactory {


    /**
     * Fields that a case does not set stay null. A null button field means no button is shown for
     * that side, and no RECEIVER case sets leftBtn.
     */
    public static final class AssistStatusHolder {
        public String status;
        public CharSequence des;
        public AssistStatusAction leftBtn;
        public AssistStatusAction rightBtn;
    }

    /**
     * bg is only passed through getBg. The constants use just BTN_WHITE and BTN_ORANGE.
     */
    public enum AssistStatusAction {
        /**
         * Lighter-background actions here are cancel, rechoose and modify price; view price and
         * confirm acceptance use the orange background.
         */
        CANCEL_ASSIST("取消协助", OrderActionBtnUtils.BTN_WHITE),
        RECHOICE("重新选择", OrderActionBtnUtils.BTN_WHITE),
        VIEW_PRICE("查看报价", OrderActionBtnUtils.BTN_ORANGE),
        CONFIRM_ACCEPT("确认验收", OrderActionBtnUtils.BTN_ORANGE),
        MODIFY_PRICE("修改价格", OrderActionBtnUtils.BTN_WHITE);

        private String actionName;
        private int bg;

        AssistStatusAction(String actionName, int bg) {
            this.actionName = actionName;
            this.bg = bg;
        }

        public int getBg() {
            return bg;
        }

        public String getActionName() {
            return actionName;
        }
    }

    /**
     * role and entity must be non-null, since switching on a null role throws. For example, TAKER
     * with status 1 gives WAIT_ORDER_RECEIVE, the title for waiting for the other side to accept,
     * rightBtn CANCEL_ASSIST and leftBtn null.
     */
    public static AssistStatusHolder create(AssistRole role, AssistBaseEntity entity) {
        AssistStatus assistStatus = AssistStatus.getStatus(entity.getAssist_status());
        // An unknown status code yields null instead of a holder, so callers must check the result
        // before use.
        if (assistStatus == null) {
            return null;
        }
        // A known status that has no case for the role still returns a holder, with every field
        // null.
        AssistStatusHolder statusHolder = new AssistStatusHolder();
        switch (role) {
            case RECEIVER:
                switch (assistStatus) {
                    case WAIT_ORDER_RECEIVE:
                        statusHolder.status = "等待同意";
                        statusHolder.des = "对方师傅已经发送请求，如果同意请报价";
                        break;
                    case CANCEL_ASSIST:
                        statusHolder.status = "取消协助";
                        statusHolder.des = "对方师傅取消了协助";
                        break;
                    case REFUSE_ORDER:
                        statusHolder.status = "订单拒绝";
                        statusHolder.des = "您已经拒绝了协助订单";
                        break;
                    case WAIT_CONFIRM_PRICE:
                        // 显示报价价格和修改报价的按钮
                        statusHolder.status = "等待对方师傅确认报价单";
                        // The price getter's value is joined to the text by string concatenation,
                        // so a price of 120 ends the description with ￥120.
                        statusHolder.des = "您已经对该订单报价，价格为 ￥" + entity.getAssist_price();
                        statusHolder.rightBtn = AssistStatusAction.MODIFY_PRICE;
                        break;
                    case WAIT_CONSTRUCT:
                        // 需要显示报价价格
                        statusHolder.status = "等待施工";
                        statusHolder.des = "师傅已确认报价单，价格为 ￥" + entity.getAssist_price();
                        break;
                    case CONSTRUCT:
                        statusHolder.status = "施工中";
                        statusHolder.des = "施工维修中";
                        break;
                    case WAIT_ACCEPT:
                        statusHolder.status = "待验收";
                        statusHolder.des = "施工已完成，等待对方师傅验收";
                        break;
                    case COMPLETE:
                        statusHolder.status = "已完成";
                        statusHolder.des = "订单已完成";
                        break;
                    case DISAGREE_PRICE:
                        // 显示不同意报价的原因
                        statusHolder.status = "不同意报价";
                        // The entity is cast to AssistReceiverEntity here, so for the RECEIVER
                        // role with this status the caller must pass that type, or the cast throws
                        // ClassCastException.
                        statusHolder.des = "对方师傅不同意报价，原因（" + ((AssistReceiverEntity) entity).getAssist_refuse_price_reason() + "）";
                        // After a refused price the receiver gets the same modify price button as
                        // while the quote is still waiting for confirmation.
                        statusHolder.rightBtn = AssistStatusAction.MODIFY_PRICE;
                        break;
                }
                break;
            // Only the sending side gets a left button, in the refused and
            // waiting-for-price-confirmation states, where it offers cancel next to rechoose or
            // view price.
            case TAKER:
                switch (assistStatus) {
                    case WAIT_ORDER_RECEIVE:
                        statusHolder.status = "等待师傅接单";
                        statusHolder.des = "您已发送了订单，请等待对方同意";
                        statusHolder.rightBtn = AssistStatusAction.CANCEL_ASSIST;
                        break;
                    case CANCEL_ASSIST:
                        statusHolder.status = "订单取消";
                        statusHolder.des = "您已取消了订单";
                        statusHolder.rightBtn = AssistStatusAction.RECHOICE;
                        break;
                    case REFUSE_ORDER:
                        statusHolder.status = "对方师傅拒绝该订单";
                        statusHolder.des = "对方师傅拒绝该订单，您可以重新选择协助或取消";
                        statusHolder.leftBtn = AssistStatusAction.CANCEL_ASSIST;
                        statusHolder.rightBtn = AssistStatusAction.RECHOICE;
                        break;
                    case WAIT_CONFIRM_PRICE:
                        statusHolder.status = "待确认报价";
                        statusHolder.des = "协助师傅已进行报价，请确认";
                        statusHolder.leftBtn = AssistStatusAction.CANCEL_ASSIST;
                        statusHolder.rightBtn = AssistStatusAction.VIEW_PRICE;
                        break;
                    case WAIT_CONSTRUCT:
                        // 需要显示报价价格
                        statusHolder.status = "等待施工";
                        statusHolder.des = "您已确认报价单，价格为 ￥" + entity.getAssist_price();
                        break;
                    case CONSTRUCT:
                        statusHolder.status = "施工中";
                        statusHolder.des = "施工维修中";
                        break;
                    case WAIT_ACCEPT:
                        statusHolder.status = "待验收";
                        statusHolder.des = "师傅已完成维修，请验收";
                        statusHolder.rightBtn = AssistStatusAction.CONFIRM_ACCEPT;
                        break;
                    case COMPLETE:
                        statusHolder.status = "已完成";
                        statusHolder.des = "订单已完成";
                        break;
                    // The sender sees no refusal reason and no buttons here, unlike the receiver's
                    // view of the same status.
                    case DISAGREE_PRICE:
                        statusHolder.status = "不同意报价";
                        statusHolder.des = "您不同意对方师傅报价";
                        break;
                }
                break;
        }
        return statusHolder;
    }
}
