/*
 * Read-only holder for one template file entry; the creation time stays a string, and the download
 * count is boxed, so it is null when missing.
 */
package com.miletro.zbmanage.entity;

import com.miletro.common.api.base.Entity;
import com.google.gson.annotations.Expose;

/**
 * 范本
 */
public class FanBen extends Entity {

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
	 * 创建时间(毫秒)
	 */
	@Expose
	private String createTime;

	/**
	 * 下载次数
	 */
	@Expose
	private Integer downloadCount;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getCreateTime() {
		return createTime;
	}

	public Integer getDownloadCount() {
		return downloadCount;
	}
}
