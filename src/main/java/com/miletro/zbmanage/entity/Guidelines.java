/*
 * Read-only holder for one operation guide, with HTML content, a link and a view count; the count
 * is boxed and the creation time is a string, so neither is parsed here.
 */
package com.miletro.zbmanage.entity;

import com.miletro.common.api.base.Entity;
import com.google.gson.annotations.Expose;

/**
 * 操作指南
 */
public class Guidelines extends Entity {

	/**
	 * id
	 */
	@Expose
	private String id;

	/**
	 * 标题
	 */
	@Expose
	private String title;

	/**
	 * 内容(HTML)
	 */
	@Expose
	private String content;

	/**
	 * 链接
	 */
	@Expose
	private String hrefUrl;

	/**
	 * 浏览数
	 */
	@Expose
	private Integer browseCount;

	/**
	 * 创建时间(毫秒)
	 */
	@Expose
	private String createTime;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getHrefUrl() {
		return hrefUrl;
	}

	public Integer getBrowseCount() {
		return browseCount;
	}

	public String getCreateTime() {
		return createTime;
	}
}
