package com.miletro.zbmanage.entity;

import com.miletro.common.api.base.Entity;
import com.google.gson.annotations.Expose;

/**
 * 搜索结果
 */
public class CommonSearchRet extends Entity {

	/**
	 * id
	 */
	@Expose
	private String id;

	/**
	 * 类型: 1 图文, 2 视频/链接
	 */
	@Expose
	private Integer type;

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
	 * 链接
	 */
	@Expose
	private String hrefUrl;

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
	 * 评论数
	 */
	@Expose
	private Integer commentCount;

	/**
	 * 创建时间(毫秒)
	 */
	@Expose
	private String createTime;

	public String getId() {
		return id;
	}

	public Integer getType() {
		return type;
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

	public String getHrefUrl() {
		return hrefUrl;
	}

	public String getTumbUrl() {
		return tumbUrl;
	}

	public Integer getBrowseCount() {
		return browseCount;
	}

	public Integer getCommentCount() {
		return commentCount;
	}

	public String getCreateTime() {
		return createTime;
	}
}
