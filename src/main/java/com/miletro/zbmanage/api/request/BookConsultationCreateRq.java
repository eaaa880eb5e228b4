/*
 * Unpaged form request built from nine constructor strings, each sent as a text part named after
 * its field. Unlike the paged requests, it builds the body itself rather than through BaseListRq.
 */
package com.miletro.zbmanage.api.request;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * description 创建预约会诊信息
 */

public class BookConsultationCreateRq extends BaseRq {
    private String realName;
    private String phone;
    private String hosiptal;
    private String department;
    private String post;
    private String desct;
    private String imgsUrl;
    private String userId;
    private String status;

    public BookConsultationCreateRq(String realName, String phone, String hosiptal, String department, String post,
                                    String desct, String imgsUrl, String userId, String status) {
        this.realName = realName;
        this.phone = phone;
        this.hosiptal = hosiptal;
        this.department = department;
        this.post = post;
        this.desct = desct;
        this.imgsUrl = imgsUrl;
        this.userId = userId;
        this.status = status;
    }

    @Override
    public RequestBody getRqBody() {
        // Parts go into the body in this chain's order, matching the constructor's argument order.
        // The part names equal the field names as spelled, including hosiptal and desct, so
        // renaming a field does not change what is sent.
        builder.setType(MultipartBody.FORM)
                .addFormDataPart("realName", realName)
                .addFormDataPart("phone", phone)
                .addFormDataPart("hosiptal", hosiptal)
                .addFormDataPart("department", department)
                .addFormDataPart("post", post)
                .addFormDataPart("desct", desct)
                .addFormDataPart("imgsUrl", imgsUrl)
                .addFormDataPart("userId", userId)
                .addFormDataPart("status",status);
        return this.builder.build();
    }
}
