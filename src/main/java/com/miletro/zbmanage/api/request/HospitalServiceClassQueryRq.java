/*
 * Paged form request that adds a parentId part before the paging parts. Built with the
 * two-argument constructor, it sends parentId as an empty string.
 */
package com.miletro.zbmanage.api.request;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 护理分类下的分类 点击 出现列表
 */

public class HospitalServiceClassQueryRq extends BaseListRq {
    private String parentId = "";

    public HospitalServiceClassQueryRq(int pageNum, int pageSize) {
        super(pageNum, pageSize);
    }

    public HospitalServiceClassQueryRq(int pageNum, int pageSize, String parentId) {
        super(pageNum, pageSize);
        this.parentId = parentId;
    }

    @Override
    public RequestBody getRqBody() {
        builder.setType(MultipartBody.FORM).addFormDataPart("parentId", parentId);
        return super.getRqBody();
    }
}
