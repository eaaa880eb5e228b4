/*
 * Read-only holder for one comment, carrying its replies as a nested list of reply objects that
 * Gson fills in the same read; the list is null, not empty, when the response has no such field.
 */
package com.miletro.zbmanage.entity;

import com.miletro.common.api.base.Entity;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 评论
 */
public class Commont extends Entity {

	/**
	 * id
	 */
	@Expose
	private String id;

	/**
	 * 评论人
	 */
	@Expose
	private String userName;

	/**
	 * 头像(相对路径)
	 */
	@Expose
	private String headUrl;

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
	 * 回复列表
	 */
	@Expose
	private List<CommontReply> commentReplys;

	public String getId() {
		return id;
	}

	public String getUserName() {
		return userName;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public List<CommontReply> getCommentReplys() {
		return commentReplys;
	}
}
