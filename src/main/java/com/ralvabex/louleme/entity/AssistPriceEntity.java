/*
 * Bundles three price figures for one ro_id with the mu_id, mu_name, mu_type and mu_mobile of a
 * party. Each value is only stored and returned, and none is derived from another.
 */
package com.ralvabex.louleme.entity;

public class AssistPriceEntity extends BaseEntity {
	private int ro_id;
	private float assist_price;// 师傅设置的金额
	/**
	 * Not computed from assist_price and price_percent. For example, if assist_price is set to 100
	 * and price_percent to 0.3, total_price still stays 0 until it is set explicitly.
	 */
	private float total_price;// 合计支付的金额
	private float price_percent;// 付款的垫资比例
	private int mu_id;
	private String mu_name;
	private String mu_type;
	private String mu_mobile;

	public int getRo_id() {
		return ro_id;
	}

	public void setRo_id(int ro_id) {
		this.ro_id = ro_id;
	}

	public float getAssist_price() {
		return assist_price;
	}

	public void setAssist_price(float assist_price) {
		this.assist_price = assist_price;
	}

	public float getTotal_price() {
		return total_price;
	}

	public void setTotal_price(float total_price) {
		this.total_price = total_price;
	}

	public float getPrice_percent() {
		return price_percent;
	}

	public void setPrice_percent(float price_percent) {
		this.price_percent = price_percent;
	}

	public int getMu_id() {
		return mu_id;
	}

	public void setMu_id(int mu_id) {
		this.mu_id = mu_id;
	}

	public String getMu_name() {
		return mu_name;
	}

	public void setMu_name(String mu_name) {
		this.mu_name = mu_name;
	}

	public String getMu_type() {
		return mu_type;
	}

	public void setMu_type(String mu_type) {
		this.mu_type = mu_type;
	}

	public String getMu_mobile() {
		return mu_mobile;
	}

	public void setMu_mobile(String mu_mobile) {
		this.mu_mobile = mu_mobile;
	}
}
