/*
 * Read-only holder for the detail of one case or regulation, filled from JSON; its thumbnail field
 * is named tumbUrl, so only a JSON key of exactly that name fills it.
 */
package com.miletro.zbmanage.entity;

import com.miletro.common.api.base.Entity;
import com.google.gson.annotations.Expose;

/**
 * 案例/法规详情
 */
public class LawRegCaseDetails extends Entity {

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
	 * 缩略图(相对路径)
	 */
	@Expose
	private String tumbUrl;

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

	public String getListContent() {
		return listContent;
	}

	public String getContent() {
		return content;
	}

	public String getTumbUrl() {
		return tumbUrl;
	}

	/**
	 * Boxed, so null when the response omits it.
	 */
	public Integer getBrowseCount() {
		return browseCount;
	}

	public String getCreateTime() {
		return createTime;
	}
}
