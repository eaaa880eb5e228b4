/*
 * A role read from JSON, holding its permissions as a list that is null when the field is missing.
 */
package com.miletro.zbmanage.entity;

import com.miletro.common.api.base.Entity;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 前台角色
 */
public class FrontRole extends Entity {

	/**
	 * 角色的权限
	 */
	@Expose
	private List<FrontAuthority> authoritys;

	public List<FrontAuthority> getAuthoritys() {
		return authoritys;
	}
}
