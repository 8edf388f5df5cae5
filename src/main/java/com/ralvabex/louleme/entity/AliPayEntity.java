/*
 * Carries a single order_str string along with the result code and message inherited from
 * BaseEntity.
 */
package com.ralvabex.louleme.entity;

public class AliPayEntity extends BaseEntity {

	private String order_str;

	public String getOrder_str() {
		return order_str;
	}

	public void setOrder_str(String order_str) {
		this.order_str = order_str;
	}
}
