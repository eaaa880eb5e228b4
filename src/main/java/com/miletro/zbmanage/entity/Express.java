/*
 * Read-only holder for one quick-consultation item, of which only the title is read.
 */
package com.miletro.zbmanage.entity;

import com.miletro.common.api.base.Entity;
import com.google.gson.annotations.Expose;

/**
 * 快速咨询
 */
public class Express extends Entity {

	/**
	 * 标题
	 */
	@Expose
	private String title;

	public String getTitle() {
		return title;
	}
}
