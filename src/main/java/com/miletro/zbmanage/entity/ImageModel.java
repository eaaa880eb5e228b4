/*
 * Mutable holder for an image to preview; width and height can be set but not read back, and stay
 * 0 until set.
 */
package com.miletro.zbmanage.entity;

/**
 * 预览图片: address and display size.
 */
public class ImageModel {

	/**
	 * 图片地址
	 */
	private String uri;

	/**
	 * 宽
	 */
	private int width;

	/**
	 * 高
	 */
	private int height;

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
