/*
 * Read-only holder for one booking, filled from JSON; all its image paths arrive in one
 * comma-separated string rather than a list.
 */
package com.miletro.zbmanage.entity;

import com.miletro.common.api.base.Entity;
import com.google.gson.annotations.Expose;

/**
 * 预约咨询
 */
public class BookConsultation extends Entity {

	/**
	 * id
	 */
	@Expose
	private String id;

	/**
	 * 姓名
	 */
	@Expose
	private String realName;

	/**
	 * 手机号
	 */
	@Expose
	private String phone;

	/**
	 * 医院
	 */
	@Expose
	private String hosiptal;

	/**
	 * 科室
	 */
	@Expose
	private String department;

	/**
	 * 职位
	 */
	@Expose
	private String post;

	/**
	 * 描述
	 */
	@Expose
	private String desct;

	/**
	 * 图片, 逗号分隔的相对路径
	 */
	@Expose
	private String imgsUrl;

	/**
	 * 状态: 1 未完成, 其他 已完成
	 */
	@Expose
	private Integer status;

	public String getId() {
		return id;
	}

	public String getRealName() {
		return realName;
	}

	public String getPhone() {
		return phone;
	}

	public String getHosiptal() {
		return hosiptal;
	}

	public String getDepartment() {
		return department;
	}

	public String getPost() {
		return post;
	}

	public String getDesct() {
		return desct;
	}

	public String getImgsUrl() {
		return imgsUrl;
	}

	/**
	 * Boxed, so it is null when the JSON leaves the field out, and unboxing it then throws.
	 */
	public Integer getStatus() {
		return status;
	}
}
