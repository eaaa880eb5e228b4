/*
 * One hospital service class with a name and icon path; the id arrives as a string even though it
 * holds an integer, so any numeric use must parse it first.
 */
package com.miletro.zbmanage.entity;

import com.miletro.common.api.base.Entity;
import com.google.gson.annotations.Expose;

/**
 * 医院服务分类
 */
public class HospitalServiceClass extends Entity {

	/**
	 * id (整数)
	 */
	@Expose
	private String id;

	/**
	 * 名称
	 */
	@Expose
	private String name;

	/**
	 * 图标(相对路径)
	 */
	@Expose
	private String iconUrl;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIconUrl() {
		return iconUrl;
	}
}
