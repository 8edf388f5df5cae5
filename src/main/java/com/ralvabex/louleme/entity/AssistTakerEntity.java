/*
 * Extends the shared assist fields with assist_ro_id, the mu_id, mu_name, mu_type and mu_mobile of
 * a party, and a total_price. Unlike AssistReceiverEntity, it has no owner details.
 */
package com.ralvabex.louleme.entity;

public class AssistTakerEntity extends AssistBaseEntity {
	private int assist_ro_id;
	private int mu_id;
	private String mu_name;
	private String mu_type;
	private String mu_mobile;
	/**
	 * Independent of the inherited assist_price: neither setter updates the other.
	 */
	private float total_price;

	public int getAssist_ro_id() {
		return assist_ro_id;
	}

	public void setAssist_ro_id(int assist_ro_id) {
		this.assist_ro_id = assist_ro_id;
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

	public float getTotal_price() {
		return total_price;
	}

	public void setTotal_price(float total_price) {
		this.total_price = total_price;
	}
}
