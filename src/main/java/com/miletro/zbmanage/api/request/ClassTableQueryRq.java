/*
 * Paged form request that adds a type part before the paging parts. The two-argument constructor
 * sends type as an empty string rather than leaving it out.
 */
package com.miletro.zbmanage.api.request;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * description 在线课堂课程表信息
 */

public class ClassTableQueryRq extends BaseListRq {
    private String type = "";

    public ClassTableQueryRq(int pageNum, int pageSize) {
        super(pageNum, pageSize);
    }

    public ClassTableQueryRq(int pageNum, int pageSize, String type) {
        super(pageNum, pageSize);
        this.type = type;
    }

    @Override
    public RequestBody getRqBody() {
        builder.setType(MultipartBody.FORM).addFormDataPart("type", type);
        return super.getRqBody();
    }



}
