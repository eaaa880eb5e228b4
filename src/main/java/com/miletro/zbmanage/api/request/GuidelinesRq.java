/*
 * Paged request with no filters: it only sets the form type, so its body holds just pageNum and
 * pageSize.
 */
package com.miletro.zbmanage.api.request;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * description 最新指南列表
 */

public class GuidelinesRq extends BaseListRq {

    public GuidelinesRq(int pageNum, int pageSize) {
        super(pageNum, pageSize);
    }

    @Override
    public RequestBody getRqBody() {
        builder.setType(MultipartBody.FORM);
        return super.getRqBody();
    }
}
