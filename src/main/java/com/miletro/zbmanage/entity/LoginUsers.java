/*
 * Holds the user returned by the login call, including the login token, and unlike the read-only
 * entities here gives a setter for each field, so the object can be built or updated in code as
 * well as filled from JSON.
 */
package com.miletro.zbmanage.entity;

import com.miletro.common.api.base.Entity;
import com.google.gson.annotations.Expose;

/**
 * 登录用户, data of api/login.do
 */
public class LoginUsers extends Entity {

	/**
	 * id
	 */
	@Expose
	private String id;

	/**
	 * 手机号
	 */
	@Expose
	private String phone;

	/**
	 * 登录token
	 */
	@Expose
	private String jwt;

	/**
	 * 昵称
	 */
	@Expose
	private String nickName;

	/**
	 * 头像(相对路径)
	 */
	@Expose
	private String headUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getJwt() {
		return jwt;
	}

	public void setJwt(String jwt) {
		this.jwt = jwt;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
}
