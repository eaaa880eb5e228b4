/*
 * Pairs one role with its full authority list; with a Gson built to exclude fields lacking
 * @Expose, both fields still serialize.
 */
package com.miletro.zbmanage.entity;

import com.miletro.common.api.base.Entity;
import com.google.gson.annotations.Expose;

import java.util.List;

public class FrontRoleAuth extends Entity {

	/**
	 * 角色信息
	 */
	@Expose
	private FrontRole role;
	
	/**
	 * 权限列表
	 */
	@Expose
	private List<FrontAuthority> allAuth;

	public FrontRole getRole() {
		return role;
	}

	public void setRole(FrontRole role) {
		this.role = role;
	}

	/**
	 * Returns the list reference itself, not a copy.
	 */
	public List<FrontAuthority> getAllAuth() {
		return allAuth;
	}

	public void setAllAuth(List<FrontAuthority> allAuth) {
		this.allAuth = allAuth;
	}
	
}
