/*
 * Unpaged form request with a single status part taken from the constructor; it builds straight
 * from the BaseRq builder.
 */
package com.miletro.zbmanage.api.request;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * description 会诊预约数量信息
 */

public class BookConsultationCountRq extends BaseRq {
    private String status;

    public BookConsultationCountRq(String status) {
        this.status = status;
    }

    @Override
    public RequestBody getRqBody() {
        builder.setType(MultipartBody.FORM).addFormDataPart("status", status);
        return this.builder.build();
    }
}
