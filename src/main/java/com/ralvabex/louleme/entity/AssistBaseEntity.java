/*
 * Holds the fields shared by AssistReceiverEntity and AssistTakerEntity: ro_id, a float
 * assist_price, a description, a list of image strings, an int assist_status and the is_evaluted
 * flag. Subclasses add the details of each party. This class only stores values and offers one
 * derived check.
 */
package com.ralvabex.louleme.entity;

import java.util.List;

public class AssistBaseEntity extends BaseEntity {
	private int ro_id;
	private float assist_price;
	private String assist_desc;
	private List<String> assist_img;
	private int assist_status;
	private int is_evaluted;

	/**
	 * True only when is_evaluted is exactly 1. Both 0 (the default for an unset field) and any
	 * other number, such as 2, read as not evaluated.
	 */
	public boolean isEvaluated() {
		return is_evaluted == 1;
	}

	public int getIs_evaluted() {
		return is_evaluted;
	}

	public void setIs_evaluted(int is_evaluted) {
		this.is_evaluted = is_evaluted;
	}

	public int getRo_id() {
		return ro_id;
	}

	public void setRo_id(int ro_id) {
		this.ro_id = ro_id;
	}

	public String getAssist_desc() {
		return assist_desc;
	}

	public void setAssist_desc(String assist_desc) {
		this.assist_desc = assist_desc;
	}

	public List<String> getAssist_img() {
		return assist_img;
	}

	public void setAssist_img(List<String> assist_img) {
		this.assist_img = assist_img;
	}

	public float getAssist_price() {
		return assist_price;
	}

	public void setAssist_price(float assist_price) {
		this.assist_price = assist_price;
	}

	public int getAssist_status() {
		return assist_status;
	}

	public void setAssist_status(int assist_status) {
		this.assist_status = assist_status;
	}
}
