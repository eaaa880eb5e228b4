/*
 * Plain mutable holder for a city or area name, with no JSON annotations.
 */
package com.miletro.zbmanage.entity;

/**
 * 城市/区域
 */
public class CityArea {

	/**
	 * 名称
	 */
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
