/*
 * Adds an int result code and a message string to the library's BaseEntityEx. Every class here
 * except ConstructPictureDBEntity inherits them.
 */
package com.ralvabex.louleme.entity;

import com.cyvario.library.entity.BaseEntityEx;

public class BaseEntity extends BaseEntityEx {
	private int rs_code;
	private String rs_msg;

	/**
	 * The accessor names differ from the fields they use: getRsCode reads rs_code, and getErrorMsg
	 * reads rs_msg.
	 */
	public int getRsCode() {
		return this.rs_code;
	}

	public void setRsCode(int code) {
		this.rs_code = code;
	}

	public String getErrorMsg() {
		return this.rs_msg;
	}

	public void setErrorMsg(String msg) {
		this.rs_msg = msg;
	}
}
