/*
 * Read-only holder for one legal-aid person, filled from JSON through its @Expose fields; being
 * Serializable, a whole person can be put into an Intent or Bundle and read back on another
 * screen.
 */
package com.miletro.zbmanage.entity;

import com.miletro.common.api.base.Entity;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 法律援助人员
 */
public class AidLawPerson extends Entity implements Serializable {

	/**
	 * 姓名
	 */
	@Expose
	private String name;

	/**
	 * 律所
	 */
	@Expose
	private String lawfrim;

	/**
	 * 简介
	 */
	@Expose
	private String listContent;

	/**
	 * 头像(相对路径)
	 */
	@Expose
	private String headUrl;

	public String getName() {
		return name;
	}

	public String getLawfrim() {
		return lawfrim;
	}

	public String getListContent() {
		return listContent;
	}

	public String getHeadUrl() {
		return headUrl;
	}
}
