/*
 * Read-only holder for one home page carousel slide, filled from JSON; its boxed type is null when
 * absent, so it needs a null check before unboxing.
 */
package com.miletro.zbmanage.entity;

import com.miletro.common.api.base.Entity;
import com.google.gson.annotations.Expose;

/**
 * 首页轮播图
 */
public class Homepageimg extends Entity {

	/**
	 * 类型: 1 内容, 其他 打开链接
	 */
	@Expose
	private Integer type;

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
	 * 图片(相对路径)
	 */
	@Expose
	private String imgUrl;

	/**
	 * 创建时间(毫秒)
	 */
	@Expose
	private String createTime;

	public Integer getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public String getHrefUrl() {
		return hrefUrl;
	}

	/**
	 * A relative path, like the other image fields in these entities.
	 */
	public String getImgUrl() {
		return imgUrl;
	}

	public String getCreateTime() {
		return createTime;
	}
}
