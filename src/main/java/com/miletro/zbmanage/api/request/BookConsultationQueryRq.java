package com.miletro.zbmanage.api.request;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * description 会诊预约列表
 */

public class BookConsultationQueryRq extends BaseListRq {
    private String status = "";

    /**
     * Sends an empty status.
     */
    public BookConsultationQueryRq(int pageNum, int pageSize) {
        super(pageNum, pageSize);
    }

    public BookConsultationQueryRq(int pageNum, int pageSize, String status) {
        super(pageNum, pageSize);
        this.status = status;
    }

    /**
     * Builds a form body that holds the status field and the paging values.
     */
    @Override
    public RequestBody getRqBody() {
        builder.setType(MultipartBody.FORM).addFormDataPart("status", status);
        return super.getRqBody();
    }
}
