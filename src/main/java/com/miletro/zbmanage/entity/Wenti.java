/*
 * Holds one common question from the server, a title and a relative thumbnail path, filled by Gson
 * and read through getters.
 */
package com.miletro.zbmanage.entity;

import com.miletro.common.api.base.Entity;
import com.google.gson.annotations.Expose;

/**
 * 常见问题
 */
public class Wenti extends Entity {

	/**
	 * 标题
	 */
	@Expose
	private String title;

	/**
	 * 缩略图(相对路径)
	 */
	@Expose
	private String tumlUrl;

	public String getTitle() {
		return title;
	}

	public String getTumlUrl() {
		return tumlUrl;
	}
}
