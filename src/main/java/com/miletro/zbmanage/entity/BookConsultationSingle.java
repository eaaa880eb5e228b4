/*
 * Holds the counts of finished and unfinished bookings; both are boxed and stay null when the
 * response omits them.
 */
package com.miletro.zbmanage.entity;

import com.miletro.common.api.base.Entity;
import com.google.gson.annotations.Expose;

/**
 * 我的预约数
 */
public class BookConsultationSingle extends Entity {

	/**
	 * 已完成数
	 */
	@Expose
	private Integer finishedCount;

	/**
	 * 未完成数
	 */
	@Expose
	private Integer notFinishedCount;

	public Integer getFinishedCount() {
		return finishedCount;
	}

	public Integer getNotFinishedCount() {
		return notFinishedCount;
	}
}
