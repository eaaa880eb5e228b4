/*
 * Holds one notice as the server sends it: Gson reads the fields marked @Expose, the creation time
 * stays a text of milliseconds, and callers only read values through the getters.
 */
package com.miletro.zbmanage.entity;

import com.miletro.common.api.base.Entity;
import com.google.gson.annotations.Expose;

/**
 * 通告
 */
public class Message extends Entity {

	/**
	 * 标题
	 */
	@Expose
	private String title;

	/**
	 * 摘要
	 */
	@Expose
	private String listContent;

	/**
	 * 内容
	 */
	@Expose
	private String content;

	/**
	 * 图片(相对路径)
	 */
	@Expose
	private String hrefUrl;

	/**
	 * 创建时间(毫秒)
	 */
	@Expose
	private String createTime;

	public String getTitle() {
		return title;
	}

	public String getListContent() {
		return listContent;
	}

	public String getContent() {
		return content;
	}

	public String getHrefUrl() {
		return hrefUrl;
	}

	public String getCreateTime() {
		return createTime;
	}
}
