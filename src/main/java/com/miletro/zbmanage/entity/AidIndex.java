/*
 * Read-only holder for the legal-aid home page: text, an image path relative to some base, and the
 * creation time kept as a string rather than a number.
 */
package com.miletro.zbmanage.entity;

import com.miletro.common.api.base.Entity;
import com.google.gson.annotations.Expose;

/**
 * 法律援助首页
 */
public class AidIndex extends Entity {

	/**
	 * 内容
	 */
	@Expose
	private String content;

	/**
	 * 创建时间(毫秒)
	 */
	@Expose
	private String createTime;

	/**
	 * 图片(相对路径)
	 */
	@Expose
	private String imgUrl;

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getImgUrl() {
		return imgUrl;
	}
}
