/*
 * One front-end permission: its code plus the message and phone to show when the user lacks it,
 * all kept exactly as the server sent them.
 */
package com.miletro.zbmanage.entity;

import com.miletro.common.api.base.Entity;
import com.google.gson.annotations.Expose;

/**
 * 前台权限
 */
public class FrontAuthority extends Entity {

	/**
	 * 权限编码
	 */
	@Expose
	private String code;

	/**
	 * 无权限时的提示
	 */
	@Expose
	private String errorMessage;

	/**
	 * 无权限时的联系电话
	 */
	@Expose
	private String errorPhone;

	public String getCode() {
		return code;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getErrorPhone() {
		return errorPhone;
	}
}
