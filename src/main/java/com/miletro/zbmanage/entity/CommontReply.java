/*
 * Read-only holder for one reply under a comment: who wrote it, their avatar path and the text,
 * with no id or time.
 */
package com.miletro.zbmanage.entity;

import com.miletro.common.api.base.Entity;
import com.google.gson.annotations.Expose;

/**
 * 评论回复
 */
public class CommontReply extends Entity {

	/**
	 * 回复人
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

	public String getUserName() {
		return userName;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public String getContent() {
		return content;
	}
}
