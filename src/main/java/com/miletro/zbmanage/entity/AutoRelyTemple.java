/*
 * Read-only holder for one auto-reply template, of which only the title is mapped.
 */
package com.miletro.zbmanage.entity;

import com.miletro.common.api.base.Entity;
import com.google.gson.annotations.Expose;

/**
 * 自动回复模板
 */
public class AutoRelyTemple extends Entity {

	/**
	 * 标题
	 */
	@Expose
	private String title;

	public String getTitle() {
		return title;
	}
}
