/*
 * Groups app-wide settings into one object: a float rate, protocol text and its link, two contact
 * strings, a default order image, and two nested objects, SampleImageEntity for sample pictures
 * and CityEntity for the current city. The class only stores values and inherits its result code
 * and message from BaseEntity. Nothing here loads, validates or derives any field.
 */
package com.ralvabex.louleme.entity;

public class AppConfigEntity extends BaseEntity {
	/**
	 * 商家服务费率
	 */
	private float margin_percent;
	/**
	 * 示例图片
	 */
	private SampleImageEntity tpl_img;
	/**
	 * 订单默认图片
	 */
	private String order_default_img;
	/**
	 * 用户协议
	 */
	private String protocol_content;
	/**
	 * 用户协议的链接
	 */
	private String protocol_url;
	/**
	 * 客服QQ
	 */
	private String qq;
	/**
	 * 客服电话
	 */
	private String num400;
	/**
	 * 当前城市
	 */
	private CityEntity city;

	/**
	 * margin_percent has no range check or scaling here. Whether it holds a fraction such as 0.05
	 * or a percentage such as 5 depends entirely on whoever set it.
	 */
	public float getMargin_percent() {
		return margin_percent;
	}

	public void setMargin_percent(float margin_percent) {
		this.margin_percent = margin_percent;
	}

	public SampleImageEntity getTpl_img() {
		return tpl_img;
	}

	public void setTpl_img(SampleImageEntity tpl_img) {
		this.tpl_img = tpl_img;
	}

	public String getOrder_default_img() {
		return order_default_img;
	}

	public void setOrder_default_img(String order_default_img) {
		this.order_default_img = order_default_img;
	}

	public String getProtocol_content() {
		return protocol_content;
	}

	public void setProtocol_content(String protocol_content) {
		this.protocol_content = protocol_content;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public CityEntity getCity() {
		return city;
	}

	public void setCity(CityEntity city) {
		this.city = city;
	}

	public String getProtocol_url() {
		return protocol_url;
	}

	public void setProtocol_url(String protocol_url) {
		this.protocol_url = protocol_url;
	}

	public String getNum400() {
		return num400;
	}

	public void setNum400(String num400) {
		this.num400 = num400;
	}
}
