/*
 * Wraps a list of ConstructPictureItemEntity records. Each record carries ri_id, ro_id, rsf_id and
 * rsf_name, three image strings for base, structure and waterproof, a remark, and two int
 * supplement flags. The outer list stays null until setList is called, because nothing here
 * creates an empty list.
 */
package com.ralvabex.louleme.entity;

import java.util.List;

public class ConstructPictureEntity extends BaseEntity {

	private List<ConstructPictureItemEntity> list;

	public List<ConstructPictureItemEntity> getList() {
		return list;
	}

	public void setList(List<ConstructPictureItemEntity> list) {
		this.list = list;
	}

	/**
	 * This is a static nested class, so items can be created without an outer
	 * ConstructPictureEntity. Each item also inherits its own result code and message from
	 * BaseEntity.
	 */
	public final static class ConstructPictureItemEntity extends BaseEntity {
		private int ri_id;
		private int ro_id;
		private int rsf_id;
		private String rsf_name;
		private String img_base;
		private String img_structure;
		private String img_waterproof;
		private int is_supplement;
		private String remark;
		private int supplement_sure;

		/**
		 * True only when is_supplement equals 1. An unset value (0) or any other value gives
		 * false.
		 */
		public boolean isSupplement() {
			return is_supplement == 1;
		}

		public int getIs_supplement() {
			return is_supplement;
		}

		public void setIs_supplement(int is_supplement) {
			this.is_supplement = is_supplement;
		}

		/**
		 * Reads supplement_sure independently of is_supplement, so an item can report
		 * isSupplementSure as true while isSupplement is false, because nothing ties the two
		 * together.
		 */
		public boolean isSupplementSure() {
			return supplement_sure == 1;
		}

		public int getSupplement_sure() {
			return supplement_sure;
		}

		public void setSupplement_sure(int supplement_sure) {
			this.supplement_sure = supplement_sure;
		}

		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public String getImg_waterproof() {
			return img_waterproof;
		}

		public void setImg_waterproof(String img_waterproof) {
			this.img_waterproof = img_waterproof;
		}

		public String getImg_structure() {
			return img_structure;
		}

		public void setImg_structure(String img_structure) {
			this.img_structure = img_structure;
		}

		public String getImg_base() {
			return img_base;
		}

		public void setImg_base(String img_base) {
			this.img_base = img_base;
		}

		public String getRsf_name() {
			return rsf_name;
		}

		public void setRsf_name(String rsf_name) {
			this.rsf_name = rsf_name;
		}

		public int getRsf_id() {
			return rsf_id;
		}

		public void setRsf_id(int rsf_id) {
			this.rsf_id = rsf_id;
		}

		public int getRo_id() {
			return ro_id;
		}

		public void setRo_id(int ro_id) {
			this.ro_id = ro_id;
		}

		public int getRi_id() {
			return ri_id;
		}

		public void setRi_id(int ri_id) {
			this.ri_id = ri_id;
		}
	}
}
