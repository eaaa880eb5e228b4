/*
 * Read-only holder for one contract entry, filled from JSON. Besides its own fields it nests the
 * newest comment as a full comment object, so Gson fills that comment, replies included, in the
 * same read.
 */
package com.miletro.zbmanage.entity;

import com.miletro.common.api.base.Entity;
import com.google.gson.annotations.Expose;

/**
 * 我的合同
 */
public class HeTong extends Entity {

	/**
	 * id
	 */
	@Expose
	private String id;

	/**
	 * 名称
	 */
	@Expose
	private String name;

	/**
	 * 文件(相对路径)
	 */
	@Expose
	private String fileUrl;

	/**
	 * 创建时间(毫秒)
	 */
	@Expose
	private String createTime;

	/**
	 * 更新时间(毫秒)
	 */
	@Expose
	private String updateTime;

	/**
	 * 留言数
	 */
	@Expose
	private Integer commentCount;

	/**
	 * 最后一条留言
	 */
	@Expose
	private Commont lastComment;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public Integer getCommentCount() {
		return commentCount;
	}

	/**
	 * Null when the response has no lastComment field.
	 */
	public Commont getLastComment() {
		return lastComment;
	}
}
