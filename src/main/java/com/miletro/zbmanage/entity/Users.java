/*
 * Holds one user's profile, account flags and message counters as @Expose fields with plain
 * getters and setters; no method validates or converts anything. Identifiers differ in type: id is
 * a String while frontAuthId is a Long. The 0/1 flags isAid and isFrosen are boxed Integers, so an
 * unset flag reads as null rather than 0.
 */
package com.miletro.zbmanage.entity;

import com.miletro.common.api.base.Entity;
import com.google.gson.annotations.Expose;

public class Users extends Entity {

	/**
	 * id
	 */
	@Expose
	private String id;
	
	/**
	 * 昵称
	 */
	@Expose
	private String nickName;
	
	/**
	 * 头像
	 */
	@Expose
	private String headUrl;
	
	/**
	 * 手机号
	 */
	@Expose
	private String phone;

	
	/**
	 * 权限id
	 */
	@Expose
	private Long frontAuthId;
	
	/**
	 * 是否是救助人: 0 不是 1是
	 */
	@Expose
	private Integer isAid;
	
	/**
	 * 单位
	 */
	@Expose
	private String hospitalName;
	
	/**
	 * 注销码
	 */
	@Expose
	private String messageCode;
	
	/**
	 * 创建人
	 */
	@Expose
	private String creator;
	
	/**
	 * 修改人
	 */
	@Expose
	private String updator;
	
	/**
	 * 是否被冻结，0：否、1：是'
	 */
	@Expose
	private Integer isFrosen;

	/**
	 * 注册时间
	 */
	@Expose
	private String createTime;

	/**
	 * 签署内容
	 */
	@Expose
	private String agreeContent;

	/**
	 * 关于 内容
	 */
	@Expose
	private String aboutZhongbai;


	/**
	 * 消息总个数
	 */
	@Expose
	private Integer messageCount;

	/**
	 * 完成已读数量
	 */
	@Expose
	private String finishReadedCount;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public Long getFrontAuthId() {
		return frontAuthId;
	}

	public void setFrontAuthId(Long frontAuthId) {
		this.frontAuthId = frontAuthId;
	}

	/**
	 * Compare with 1 only after a null check; unboxing a null flag throws NullPointerException,
	 * and isFrosen behaves the same way.
	 */
	public Integer getIsAid() {
		return isAid;
	}

	public void setIsAid(Integer isAid) {
		this.isAid = isAid;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	/**
	 * Returned and stored as given; this class checks neither its length nor its content.
	 */
	public String getMessageCode() {
		return messageCode;
	}

	public void setMessageCode(String messageCode) {
		this.messageCode = messageCode;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getUpdator() {
		return updator;
	}

	public void setUpdator(String updator) {
		this.updator = updator;
	}

	public Integer getIsFrosen() {
		return isFrosen;
	}

	public void setIsFrosen(Integer isFrosen) {
		this.isFrosen = isFrosen;
	}

	/**
	 * Kept as plain text; nothing here parses or checks its format.
	 */
	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * Holds the content text as a single String; nothing here trims or limits it.
	 */
	public String getAgreeContent() {
		return agreeContent;
	}

	public void setAgreeContent(String agreeContent) {
		this.agreeContent = agreeContent;
	}

	public String getAboutZhongbai() {
		return aboutZhongbai;
	}

	public void setAboutZhongbai(String aboutZhongbai) {
		this.aboutZhongbai = aboutZhongbai;
	}

	/**
	 * Counts come in different types: this one is an Integer but finishReadedCount is a String, so
	 * comparing or subtracting them needs Integer.parseInt on the latter first.
	 */
	public Integer getMessageCount() {
		return messageCount;
	}

	public void setMessageCount(Integer messageCount) {
		this.messageCount = messageCount;
	}

	public String getFinishReadedCount() {
		return finishReadedCount;
	}

	public void setFinishReadedCount(String finishReadedCount) {
		this.finishReadedCount = finishReadedCount;
	}
}
