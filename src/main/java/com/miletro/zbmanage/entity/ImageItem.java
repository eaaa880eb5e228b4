package com.miletro.zbmanage.entity;

import android.graphics.Bitmap;

/**
 * 已选图片: the file path and its decoded thumbnail.
 */
public class ImageItem {

	/**
	 * 图片路径
	 */
	private String imagePath;

	/**
	 * 缩略图
	 */
	private Bitmap bitmap;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
