/*
 * Paged form request that adds a classId part before the paging parts. Built with the two-argument
 * constructor, it sends classId as an empty string.
 */
package com.miletro.zbmanage.api.request;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 想要加载某个 护理分类下的分类 点击 出现列表
 */

public class HospitalServiceQueryRq extends BaseListRq {
    private String classId = "";

    public HospitalServiceQueryRq(int pageNum, int pageSize) {
        super(pageNum, pageSize);
    }

    public HospitalServiceQueryRq(int pageNum, int pageSize, String classId) {
        super(pageNum, pageSize);
        this.classId = classId;
    }

    @Override
    public RequestBody getRqBody() {
        builder.setType(MultipartBody.FORM).addFormDataPart("classId", classId);
        return super.getRqBody();
    }
}
