/*
 * Base for paged form requests. It appends pageNum and pageSize as text parts to the shared
 * builder, then builds the body. Subclasses add their own parts and set the form type first, then
 * call this.
 */
package com.miletro.zbmanage.api.request;

import okhttp3.RequestBody;

/**
 * description 列表分页时的基础请求
 */

public class BaseListRq extends BaseRq {
    private int pageNum;
    private int  pageSize;

    public BaseListRq(int pageNum, int  pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    public RequestBody getRqBody() {
        builder.addFormDataPart("pageNum",String.valueOf(pageNum));
        builder.addFormDataPart("pageSize",String.valueOf(pageSize));
        return this.builder.build();
    }
}
