/*
 * Extends the shared assist fields with two groups of details. The first is the owner's name,
 * mobile, address and address detail; the second is the assist_mu_id, name, type and mobile. A
 * string reason for refusing the price is also kept. Every accessor passes its value straight
 * through with no checks.
 */
package com.ralvabex.louleme.entity;

public class AssistReceiverEntity extends AssistBaseEntity {
	private String owner_name;
	private String owner_mobile;
	private String owner_addr;
	private String owner_addr_detail;
	/**
	 * Kept apart from the inherited ro_id. An unset value reads as 0, which cannot be told apart
	 * from a real id of 0.
	 */
	private int assist_mu_id;
	private String assist_mu_name;
	private String assist_mu_type;
	private String assist_mu_mobile;
	/**
	 * The refusal reason is a plain string with no link to the inherited assist_status. Setting it
	 * does not change the status, and the status can change while the reason stays.
	 */
	private String assist_refuse_price_reason;

	public String getAssist_refuse_price_reason() {
		return assist_refuse_price_reason;
	}

	public void setAssist_refuse_price_reason(
			String assist_refuse_price_reason) {
		this.assist_refuse_price_reason = assist_refuse_price_reason;
	}

	public int getAssist_mu_id() {
		return assist_mu_id;
	}

	public void setAssist_mu_id(int assist_mu_id) {
		this.assist_mu_id = assist_mu_id;
	}

	public String getAssist_mu_name() {
		return assist_mu_name;
	}

	public void setAssist_mu_name(String assist_mu_name) {
		this.assist_mu_name = assist_mu_name;
	}

	public String getAssist_mu_type() {
		return assist_mu_type;
	}

	public void setAssist_mu_type(String assist_mu_type) {
		this.assist_mu_type = assist_mu_type;
	}

	public String getAssist_mu_mobile() {
		return assist_mu_mobile;
	}

	public void setAssist_mu_mobile(String assist_mu_mobile) {
		this.assist_mu_mobile = assist_mu_mobile;
	}

	public String getOwner_name() {
		return owner_name;
	}

	public void setOwner_name(String owner_name) {
		this.owner_name = owner_name;
	}

	public String getOwner_mobile() {
		return owner_mobile;
	}

	public void setOwner_mobile(String owner_mobile) {
		this.owner_mobile = owner_mobile;
	}

	public String getOwner_addr() {
		return owner_addr;
	}

	public void setOwner_addr(String owner_addr) {
		this.owner_addr = owner_addr;
	}

	public String getOwner_addr_detail() {
		return owner_addr_detail;
	}

	public void setOwner_addr_detail(String owner_addr_detail) {
		this.owner_addr_detail = owner_addr_detail;
	}
}
