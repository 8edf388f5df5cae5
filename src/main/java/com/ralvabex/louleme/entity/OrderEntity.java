/*
 * Wraps a list of OrderItemEntity records. Each item holds one order's ids, contact and address
 * strings, float money amounts, many int status flags, optional lists of ImageEntity and
 * VideoEntity, and a nested OrderMasterInfoEntity. Several flags have boolean helpers that treat
 * exactly 1 as true, while the rest are returned as raw ints for callers to interpret. Nothing
 * here computes, validates or links one field to another.
 */
package com.ralvabex.louleme.entity;

import java.util.List;

public class OrderEntity extends BaseEntity {

	private List<OrderItemEntity> list;

	public List<OrderItemEntity> getList() {
		return list;
	}

	public void setList(List<OrderItemEntity> list) {
		this.list = list;
	}

	/**
	 * This is a static nested class, so an item stands alone without an outer OrderEntity and
	 * carries its own inherited result code and message.
	 */
	public final static class OrderItemEntity extends BaseEntity {
		private String assist_desc;
		private float assist_price;
		/**
		 * Stays null until setMaster_info is called, because getMaster_info does not create an
		 * empty holder. Callers reading its name or mobile must check for null first.
		 */
		private OrderMasterInfoEntity master_info;
		private int ro_id;
		/**
		 * type and status are raw ints, and nothing in this class names their values or offers
		 * helpers for them.
		 */
		private int type;
		private String addr;
		private String progress;
		private String user_name;
		private String mobile;
		private String order_time;// 下单时间
		/**
		 * order_time is a String while g_time is a long. Neither is converted into the other here,
		 * so any parsing or formatting is left to the caller.
		 */
		private long g_time;// 开工时间
		private String desc;// 装修描述
		private float total_price;
		/**
		 * Stored, not derived. For example, setting total_price to 500 leaves no_payment at
		 * whatever was last set, or 0 by default.
		 */
		private float no_payment;// 未支付的金额
		private int assist_status;
		private int is_assist;
		/**
		 * is_dispute and supplement_status have no boolean helpers, unlike img_enough and
		 * unsure_survey, so callers read their raw ints through the getters.
		 */
		private int is_dispute;// 申请争议状态
		private int supplement_status;// 补款申请状态
		private int img_enough;// 图片是否足够
		private String company_name; // 申请争议时候商家的名称
		private String cancel_order_reason; // 取消订单的原因
		private int unsure_survey;// 是否有未确认的勘察
		private int work_date;// 装修天数
		private String guarantee_h5;// 保证金协议
		private String contract_h5;// 装修合同
		/**
		 * is_evaluted and assist_is_evaluted are separate flags, read by isEvaluated and
		 * isAssistEvaluated respectively. Setting one never changes the other.
		 */
		private int is_evaluted;
		// 方案被拒绝的原因
		private String refuse_plan_reason;

		/**
		 * assist_ro_id is held apart from ro_id. Both default to 0 when unset, and nothing checks
		 * either.
		 */
		private int assist_ro_id;
		private int assist_is_evaluted;

		/**
		 * imgs and video stay null until they are set. Their getters return the stored list
		 * itself, so any change a caller makes to that list shows up in this item.
		 */
		private List<ImageEntity> imgs;
		private List<VideoEntity> video;
		private int status;

		/**
		 * True only when assist_is_evaluted is exactly 1. The default 0 and any other code both
		 * count as not evaluated.
		 */
		public boolean isAssistEvaluated() {
			return assist_is_evaluted == 1;
		}

		public int getAssist_is_evaluted() {
			return assist_is_evaluted;
		}

		public void setAssist_is_evaluted(int assist_is_evaluted) {
			this.assist_is_evaluted = assist_is_evaluted;
		}

		public boolean isEvaluated() {
			return is_evaluted == 1;
		}

		public int getIs_evaluted() {
			return is_evaluted;
		}

		public void setIs_evaluted(int is_evaluted) {
			this.is_evaluted = is_evaluted;
		}

		/**
		 * Follows the same rule as the other helpers: an unsure_survey of 1 gives true, while 0 or
		 * 2 gives false.
		 */
		public boolean hasUnsureSurvey() {
			return unsure_survey == 1;
		}

		public int getUnsure_survey() {
			return unsure_survey;
		}

		public void setUnsure_survey(int unsure_survey) {
			this.unsure_survey = unsure_survey;
		}

		public float getAssist_price() {
			return assist_price;
		}

		public void setAssist_price(float assist_price) {
			this.assist_price = assist_price;
		}

		public String getContract_h5() {
			return contract_h5;
		}

		public void setContract_h5(String contract_h5) {
			this.contract_h5 = contract_h5;
		}

		public String getGuarantee_h5() {
			return guarantee_h5;
		}

		public void setGuarantee_h5(String guarantee_h5) {
			this.guarantee_h5 = guarantee_h5;
		}

		public int getAssist_ro_id() {
			return assist_ro_id;
		}

		public void setAssist_ro_id(int assist_ro_id) {
			this.assist_ro_id = assist_ro_id;
		}

		public String getAssist_desc() {
			return assist_desc;
		}

		public void setAssist_desc(String assist_desc) {
			this.assist_desc = assist_desc;
		}

		public OrderMasterInfoEntity getMaster_info() {
			return master_info;
		}

		public void setMaster_info(OrderMasterInfoEntity master_info) {
			this.master_info = master_info;
		}

		public float getTotal_price() {
			return total_price;
		}

		public void setTotal_price(float total_price) {
			this.total_price = total_price;
		}

		public float getNo_payment() {
			return no_payment;
		}

		public void setNo_payment(float no_payment) {
			this.no_payment = no_payment;
		}

		public int getIs_dispute() {
			return is_dispute;
		}

		public void setIs_dispute(int is_dispute) {
			this.is_dispute = is_dispute;
		}

		public int getSupplement_status() {
			return supplement_status;
		}

		public void setSupplement_status(int supplement_status) {
			this.supplement_status = supplement_status;
		}

		public String getCancel_order_reason() {
			return cancel_order_reason;
		}

		public void setCancel_order_reason(String cancel_order_reason) {
			this.cancel_order_reason = cancel_order_reason;
		}

		/**
		 * Returns the raw int from img_enough. isImageEnough reads the same field but turns it
		 * into true only for 1.
		 */
		public int getImg_enough() {
			return img_enough;
		}

		public String getRefuse_plan_reason() {
			return refuse_plan_reason;
		}

		public void setRefuse_plan_reason(String refuse_plan_reason) {
			this.refuse_plan_reason = refuse_plan_reason;
		}

		public int getWork_date() {
			return work_date;
		}

		public void setWork_date(int work_date) {
			this.work_date = work_date;
		}

		public boolean isImageEnough() {
			return img_enough == 1;
		}

		public void setImg_enough(int img_enough) {
			this.img_enough = img_enough;
		}

		public int getIs_assist() {
			return is_assist;
		}

		public void setIs_assist(int is_assist) {
			this.is_assist = is_assist;
		}

		public int getAssist_status() {
			return assist_status;
		}

		public void setAssist_status(int assist_status) {
			this.assist_status = assist_status;
		}

		public String getCompany_name() {
			return company_name;
		}

		public void setCompany_name(String company_name) {
			this.company_name = company_name;
		}

		public long getG_time() {
			return g_time;
		}

		public void setG_time(long g_time) {
			this.g_time = g_time;
		}

		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public List<ImageEntity> getImgs() {
			return imgs;
		}

		public void setImgs(List<ImageEntity> imgs) {
			this.imgs = imgs;
		}

		public List<VideoEntity> getVideo() {
			return video;
		}

		public void setVideo(List<VideoEntity> video) {
			this.video = video;
		}

		public String getOrder_time() {
			return order_time;
		}

		public void setOrder_time(String order_time) {
			this.order_time = order_time;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public int getRo_id() {
			return ro_id;
		}

		public void setRo_id(int ro_id) {
			this.ro_id = ro_id;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getUser_name() {
			return user_name;
		}

		public void setUser_name(String user_name) {
			this.user_name = user_name;
		}

		public String getAddr() {
			return addr;
		}

		public void setAddr(String addr) {
			this.addr = addr;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public String getProgress() {
			return progress;
		}

		public void setProgress(String progress) {
			this.progress = progress;
		}
	}

	/**
	 * Holds the id, name and mobile that an order item keeps as master_info. Like the items, it
	 * inherits a result code and message.
	 */
	public final static class OrderMasterInfoEntity extends BaseEntity {
		private int id;
		private String name;
		private String mobile;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}
	}
}
