/*
 * Builds the list of status rows shown for one order. create reads the order's type and numeric
 * status, then calls row builders in a fixed order. Each builder returns an OrderStatusHolder with
 * status text, a description, optional extra text and up to two action buttons. Types 1 and 2
 * share one set of builders, type 3 mostly uses the createCompany builders, and any other type
 * yields an empty list. Builders read the entity's raw status again, so the same builder gives
 * different text and buttons depending on whether the order is at that stage or past it. No state
 * is kept between calls.
 */
package com.ralvabex.louleme.ui.my.survey;

import static com.ralvabex.louleme.ui.my.survey.OrderActionBtnUtils.BTN_BLUE;
import static com.ralvabex.louleme.ui.my.survey.OrderActionBtnUtils.BTN_ORANGE;
import static com.ralvabex.louleme.ui.my.survey.OrderActionBtnUtils.BTN_WHITE;

import com.ralvabex.louleme.common.OrderStatus;
import com.ralvabex.louleme.entity.OrderEntity;

import java.util.ArrayList;
import java.util.List;

public class OrderStatusFactory {

    /**
     * Plain mutable data for one row; fields a builder does not set stay null, for example assist
     * is set only by the reservation builders when the status is CONFIRM_RESERVE.
     */
    public static final class OrderStatusHolder {
        public String status;
        public String des;
        public String assist;

        /**
         * Null when the row has no button on that side; the enum value supplies both the label and
         * the background code.
         */
        public OrderStatusAction leftBtn;
        public OrderStatusAction rightBtn;
    }

    /**
     * Each constant carries an id, a label and a background code from OrderActionBtnUtils, which
     * getResId and getColorResId turn into a drawable and a text color.
     */
    public enum OrderStatusAction {
        ACTION_MODIFY_TIME(0, "修改时间", BTN_ORANGE),
        ACTION_VIEW_SCHEME(1, "查看方案", BTN_ORANGE),
        ACTION_WRITE_SCHEME(2, "填写方案", BTN_ORANGE),
        ACTION_ADD_SCHEME(3, "增补方案", BTN_WHITE),
        ACTION_CONSTRUCT_PHOTO(4, "施工图片", BTN_ORANGE),
        ACTION_VIEW_REPORT(5, "查看施工图", BTN_ORANGE),
        ACTION_CONSTRUCT_AREA(6, "施工范围", BTN_WHITE),
        ACTION_MODIFY_SCHEME(7, "修改方案", BTN_ORANGE),
        ACTION_CALL_DISPUTE_COUPON(8, "纠纷抵用券", BTN_ORANGE),
        ACTION_VIEW_SCHEME_ADD(9, "查看增补方案", BTN_BLUE),
        ACTION_VIEW_REPORT_ADD(10, "查看增补图片", BTN_BLUE);

        private OrderStatusAction(int actionId, String actionName, @OrderStatusActionBg int bg) {
            this.actionId = actionId;
            this.actionName = actionName;
            this.bg = bg;
        }

        private int actionId;
        private String actionName;
        private @OrderStatusActionBg int bg;

        public int getBg() {
            return bg;
        }

        public String getName() {
            return actionName;
        }
    }

    /**
     * Returns a new list on each call, ordered as the builders are called; each later status
     * repeats the previous status's builders with new ones in front, e.g. CONSTRUCT for type 1
     * gives construct, wait-confirm, then reservation rows.
     */
    public static List<OrderStatusHolder> create(OrderEntity.OrderItemEntity entity) {
        List<OrderStatusHolder> holders = new ArrayList<>();
        // The enum lookup drives the inner switches, while the builders compare the raw int from
        // getStatus again against each OrderStatus value.
        OrderStatus orderStatusType = OrderStatus.getStatus(entity.getStatus());
        switch (entity.getType()) {
            case 1:
            case 2:
                // A status not listed in this switch adds nothing, so the list comes back empty.
                switch (orderStatusType) {
                    case CANCEL :
                        holders.add(createCancel(entity));
                        holders.add(createReserving(entity));
                        break;
                    case CONFIRM_RESERVE:
                        holders.add(createReserving(entity));
                        break;
                    case VISIT:
                        // createWriteVisit can return null, so the check keeps null entries out of
                        // the list.
                        OrderStatusHolder writeVisit = createWriteVisit(entity);
                        if (writeVisit != null) {
                            holders.add(writeVisit);
                        }
                        holders.add(createReserving(entity));
                        break;
                    case WAIT_OWNER_CONFIRM_SCHEME :
                    case WAIT_OWNER_CONFIRM_CONTRACT:
                    case WAIT_OWNER_PAY_MARGIN:
                        holders.add(createWaitOwnerConfirm(entity));
                        holders.add(createReserving(entity));
                        break;
                    case CONSTRUCT :
                        holders.add(createConstruct(entity));
                        holders.add(createWaitOwnerConfirm(entity));
                        holders.add(createReserving(entity));
                        break;
                    case WAIT_OWNER_ACCEPT:
                    case WAIT_OWNER_PAY_SPARE_MONEY:
                        holders.add(createWaitOwnerAccept(entity));
                        holders.add(createConstruct(entity));
                        holders.add(createWaitOwnerConfirm(entity));
                        holders.add(createReserving(entity));
                        break;
                    case OVER:
                        // createOver can return null, so only a non-null row is added ahead of the
                        // earlier stages.
                        OrderStatusHolder over = createOver(entity);
                        if (over != null) {
                            holders.add(over);
                        }
                        holders.add(createWaitOwnerAccept(entity));
                        holders.add(createConstruct(entity));
                        holders.add(createWaitOwnerConfirm(entity));
                        holders.add(createReserving(entity));
                        break;

                    case DISAGREE_SCHEME :
                        holders.add(createDisagree(entity));
                        holders.add(createReserving(entity));
                        break;
                    case CONSTRUCT_PREPARE:
                        holders.add(createConstructPrepare(entity));
                        holders.add(createWaitOwnerConfirm(entity));
                        holders.add(createReserving(entity));
                        break;
                }
                break;
            // Type 3 uses the createCompany builders, which set no buttons except the two in the
            // reservation row.
            case 3:
                switch (orderStatusType) {
                    case CANCEL :
                        holders.add(createCancel(entity));
                        holders.add(createCompanyReserving(entity));
                        break;
                    case CONFIRM_RESERVE:
                        holders.add(createCompanyReserving(entity));
                        break;
                    // For type 3, VISIT is grouped with the waiting statuses and gets no
                    // write-visit row.
                    case VISIT:
                    case WAIT_OWNER_CONFIRM_SCHEME :
                    case WAIT_OWNER_CONFIRM_CONTRACT:
                    case WAIT_OWNER_PAY_MARGIN:
                        holders.add(createCompanyWaitConfirm(entity));
                        holders.add(createCompanyReserving(entity));
                        break;
                    case CONSTRUCT :
                        holders.add(createCompanyConstruct(entity));
                        holders.add(createCompanyWaitConfirm(entity));
                        holders.add(createCompanyReserving(entity));
                        break;
                    case WAIT_OWNER_ACCEPT:
                    case WAIT_OWNER_PAY_SPARE_MONEY:
                        holders.add(createCompanyWaitAccept(entity));
                        holders.add(createCompanyConstruct(entity));
                        holders.add(createCompanyWaitConfirm(entity));
                        holders.add(createCompanyReserving(entity));
                        break;
                    case OVER:
                        holders.add(createCompanyOver(entity));
                        holders.add(createCompanyWaitAccept(entity));
                        holders.add(createCompanyConstruct(entity));
                        holders.add(createCompanyWaitConfirm(entity));
                        holders.add(createCompanyReserving(entity));
                        break;

                    // These two statuses reuse the type 1 and 2 builders, so this reservation row
                    // lacks the construct-area button that createCompanyReserving would add.
                    case DISAGREE_SCHEME :
                        holders.add(createDisagree(entity));
                        holders.add(createReserving(entity));
                        break;
                    case CONSTRUCT_PREPARE:
                        holders.add(createConstructPrepare(entity));
                        holders.add(createCompanyWaitConfirm(entity));
                        holders.add(createCompanyReserving(entity));
                        break;
                }
                break;
        }
        return holders;
    }

    /**
     * Same text as createReserving, plus a construct-area left button while the numeric status is
     * no greater than CONSTRUCT's value, which depends on how OrderStatus numbers its stages.
     */
    private static OrderStatusHolder createCompanyReserving(OrderEntity.OrderItemEntity entity) {
        OrderStatusHolder h = new OrderStatusHolder();
        if (entity.getStatus() <= OrderStatus.CONSTRUCT.getValue()) {
            h.leftBtn = OrderStatusAction.ACTION_CONSTRUCT_AREA;
        }
        // Only at CONFIRM_RESERVE is the time split into assist and the modify-time button
        // offered; at any other status the time is appended to des.
        if (entity.getStatus() == OrderStatus.CONFIRM_RESERVE.getValue()) {
            h.status = "预约中";
            h.des = "预约上门勘察时间：";
            h.assist = entity.getOrder_time();
            h.rightBtn = OrderStatusAction.ACTION_MODIFY_TIME;
        } else {
            h.status = "预约";
            h.des = "预约上门勘察时间：" + entity.getOrder_time();
        }
        return h;
    }

    private static OrderStatusHolder createCompanyWaitConfirm(OrderEntity.OrderItemEntity entity) {
        OrderStatusHolder h = new OrderStatusHolder();
        // Strict less-than: at CONSTRUCT or any higher status value the row reads as already
        // confirmed.
        if (entity.getStatus() < OrderStatus.CONSTRUCT.getValue()) {
            h.status = "等待业主确认";
        } else {
            h.status = "业主确认";
        }
        // The description is the same fixed text whatever the status.
        h.des = "由于您修改了现场面积，代理商重新发送给业主确认";
        return h;
    }

    private static OrderStatusHolder createCompanyConstruct(OrderEntity.OrderItemEntity entity) {
        OrderStatusHolder h = new OrderStatusHolder();
        h.status = "施工中";
        h.des = "施工维修（周期" + entity.getWork_date() +"天）";
        return h;
    }

    private static OrderStatusHolder createCompanyWaitAccept(OrderEntity.OrderItemEntity entity) {
        OrderStatusHolder h = new OrderStatusHolder();
        // Both WAIT_OWNER_ACCEPT and WAIT_OWNER_PAY_SPARE_MONEY count as still waiting; any other
        // status, such as OVER, gets the confirmed wording.
        if (entity.getStatus() == OrderStatus.WAIT_OWNER_ACCEPT.getValue()
                || entity.getStatus() == OrderStatus.WAIT_OWNER_PAY_SPARE_MONEY.getValue()) {
            h.status = "等待业主确认订单";
            h.des = "施工维修已完成，等待业主确认订单";
        } else {
            h.status = "业主已确认订单";
            h.des = "施工已完成，业主已确认";
        }
        return h;
    }

    /**
     * Unlike createOver there is no status check, so it never returns null; create calls it only
     * under OVER.
     */
    private static OrderStatusHolder createCompanyOver(OrderEntity.OrderItemEntity entity) {
        OrderStatusHolder h = new OrderStatusHolder();
        h.status = "订单已完成";
        h.des = "订单已完成，客户已支付";
        return h;
    }

    private static OrderStatusHolder createConstructPrepare(OrderEntity.OrderItemEntity entity) {
        OrderStatusHolder h = new OrderStatusHolder();
        h.status = "施工筹备中";
        h.des = "施工筹备中，施工工期为" + entity.getWork_date() + "天";
        return h;
    }

    /**
     * The modify-scheme right button is set unconditionally on this row.
     */
    private static OrderStatusHolder createDisagree(OrderEntity.OrderItemEntity entity) {
        OrderStatusHolder h = new OrderStatusHolder();
        h.status = "业主不同意方案";
        h.des = "不同意理由：" + entity.getRefuse_plan_reason();
        h.rightBtn = OrderStatusAction.ACTION_MODIFY_SCHEME;
        return h;
    }

    private static OrderStatusHolder createCancel(OrderEntity.OrderItemEntity entity) {
        OrderStatusHolder h = new OrderStatusHolder();
        h.status = "订单关闭";
        h.des = "由于业主取消订单（理由：" + entity.getCancel_order_reason() + "），订单关闭";
        return h;
    }

    /**
     * Every type 1 and 2 case calls this last, so the reservation row always ends those lists.
     */
    private static OrderStatusHolder createReserving(OrderEntity.OrderItemEntity entity) {
        OrderStatusHolder h = new OrderStatusHolder();
        if (entity.getStatus() == OrderStatus.CONFIRM_RESERVE.getValue()) {
            h.status = "预约中";
            h.des = "预约上门勘察时间：";
            h.assist = entity.getOrder_time();
            h.rightBtn = OrderStatusAction.ACTION_MODIFY_TIME;
        } else {
            h.status = "预约";
            h.des = "预约上门勘察时间：" + entity.getOrder_time();
        }
        return h;
    }

    /**
     * Returns null unless the status is CONFIRM_RESERVE or VISIT; create calls it only under VISIT
     * and skips a null result.
     */
    private static OrderStatusHolder createWriteVisit(OrderEntity.OrderItemEntity entity) {
        if (entity.getStatus() == OrderStatus.CONFIRM_RESERVE.getValue()
                || entity.getStatus() == OrderStatus.VISIT.getValue()) {
            OrderStatusHolder h = new OrderStatusHolder();
            h.status = "填写勘察单";
            h.des = "勘察及工程报价单";
            h.rightBtn = OrderStatusAction.ACTION_WRITE_SCHEME;
            return h;
        }
        return null;
    }

    /**
     * Also called for CONSTRUCT and later stages, which fall through to the final else and get the
     * confirmed wording.
     */
    private static OrderStatusHolder createWaitOwnerConfirm(OrderEntity.OrderItemEntity entity) {
        OrderStatusHolder h = new OrderStatusHolder();
        if (entity.getStatus() == OrderStatus.WAIT_OWNER_CONFIRM_SCHEME.getValue()) {
            h.status = "等待业主确认方案";
        } else if (entity.getStatus() == OrderStatus.WAIT_OWNER_CONFIRM_CONTRACT.getValue()) {
            h.status = "等待业主确认合同";
        } else if (entity.getStatus() == OrderStatus.WAIT_OWNER_PAY_MARGIN.getValue()) {
            h.status = "等待业主支付预付款";
        } else {
            h.status = "业主已确认";
        }
        // Any positive supplement status, waiting or confirmed, adds the view-supplement-scheme
        // left button, while the view-scheme right button is always set.
        if (entity.getSupplement_status() > 0) {
            h.leftBtn = OrderStatusAction.ACTION_VIEW_SCHEME_ADD;
        }
        h.rightBtn = OrderStatusAction.ACTION_VIEW_SCHEME;
        h.des = "勘察及工程报价单";
        return h;
    }

    private static OrderStatusHolder createConstruct(OrderEntity.OrderItemEntity entity) {
        OrderStatusHolder h = new OrderStatusHolder();
        // The supplement value is looked up before branching; the switch below sets des only for
        // the three known stages, otherwise des stays null.
        SupplementStatus status = SupplementStatus.getStatus(entity.getSupplement_status());
        // While the status is exactly CONSTRUCT the row offers construct photos; at any later
        // status it offers the report button, plus the supplement report button if
        // supplement_status is positive.
        if (entity.getStatus() == OrderStatus.CONSTRUCT.getValue()) {
            h.rightBtn = OrderStatusAction.ACTION_CONSTRUCT_PHOTO;
        } else {
            if (entity.getSupplement_status() > 0) {
                h.leftBtn = OrderStatusAction.ACTION_VIEW_REPORT_ADD;
            }
            h.rightBtn = OrderStatusAction.ACTION_VIEW_REPORT;
        }
        h.status = "施工中";
        // This switches on the supplement stage, not the order status; e.g. supplement_status 1
        // replaces the work-period text with the waiting-for-supplement message.
        switch (status) {
            case NO_SUPPLEMENT : // 没有进行过增补
                h.des = "施工维修（周期" + entity.getWork_date() + "天）";
                break;
            case SUPPLEMENT_WAIT_CONFIRM:
                h.des = "等待业主确认增补方案";
                break;
            case CONFIRMED:
                h.des = "业主已确认增补方案，施工维修（周期" + entity.getWork_date() + "天）";
                break;
        }
        return h;
    }

    /**
     * Same status test as createCompanyWaitAccept; for OVER it gives the confirmed wording.
     */
    private static OrderStatusHolder createWaitOwnerAccept(OrderEntity.OrderItemEntity entity) {
        OrderStatusHolder h = new OrderStatusHolder();
        if (entity.getStatus() == OrderStatus.WAIT_OWNER_ACCEPT.getValue()
                || entity.getStatus() == OrderStatus.WAIT_OWNER_PAY_SPARE_MONEY.getValue()) {
            h.status = "等待业主确认订单";
            h.des = "施工维修已完成, 等待业主确认订单";
        } else {
            h.status = "业主已确认订单";
            h.des = "施工已完成，业主已确认";
        }
        return h;
    }

    /**
     * Returns null unless the status is exactly OVER; create checks for null before adding.
     */
    private static OrderStatusHolder createOver(OrderEntity.OrderItemEntity entity) {
        if (entity.getStatus() == OrderStatus.OVER.getValue()) {
            OrderStatusHolder h = new OrderStatusHolder();
            h.status = "订单已完成";
            h.des = "订单已完成，客户已支付";
            return h;
        }
        return null;
    }
}
