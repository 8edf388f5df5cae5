/*
 * Holds six strings for sample pictures, nested in AppConfigEntity through its tpl_img field. They
 * cover far and near shots, an id card, a held id card, a business license and an ent_idcard
 * picture. Each accessor passes its string through unchanged, and a field that was never set
 * returns null.
 */
package com.ralvabex.louleme.entity;

public class SampleImageEntity extends BaseEntity {
	/**
	 * 远景照
	 */
	private String img_far;
	/**
	 * 近景照
	 */
	private String img_near;
	/**
	 * 身份证
	 */
	private String idcard;
	/**
	 * 手持身份证
	 */
	private String hold_idcard;
	/**
	 * 工商照
	 */
	private String ent_license;
	/**
	 * 法人手持
	 */
	private String ent_idcard;

	public String getImg_far() {
		return img_far;
	}

	public void setImg_far(String img_far) {
		this.img_far = img_far;
	}

	public String getImg_near() {
		return img_near;
	}

	public void setImg_near(String img_near) {
		this.img_near = img_near;
	}

	public String getEnt_idcard() {
		return ent_idcard;
	}

	public void setEnt_idcard(String ent_idcard) {
		this.ent_idcard = ent_idcard;
	}

	public String getEnt_license() {
		return ent_license;
	}

	public void setEnt_license(String ent_license) {
		this.ent_license = ent_license;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getHold_idcard() {
		return hold_idcard;
	}

	public void setHold_idcard(String hold_idcard) {
		this.hold_idcard = hold_idcard;
	}
}
