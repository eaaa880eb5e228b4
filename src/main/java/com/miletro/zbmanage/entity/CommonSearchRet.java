package com.miletro.zbmanage.entity;

/**
 * 搜索结果: a found case, regulation or hospital service, with the fields of a hospital service.
 */
public class CommonSearchRet extends HospitalService {
}
