/*
 * Read-only id and name of one class, mapped from JSON; other classes reuse it by extending it
 * unchanged.
 */
package com.miletro.zbmanage.entity;

import com.miletro.common.api.base.Entity;
import com.google.gson.annotations.Expose;

/**
 * 案例/法规分类
 */
public class ClassTable extends Entity {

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

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
