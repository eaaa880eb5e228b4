/*
 * Local row holder whose content can be set but not read back.
 */
package com.miletro.zbmanage.entity;

/**
 * 列表行记录 (合同/讲座列表的本地数据)
 */
public class LawInfoRecord {

	/**
	 * 内容
	 */
	private String content;

	public void setContent(String content) {
		this.content = content;
	}
}
