/*
 * Unpaged form request that sends businessType, businessId and content as text parts in that
 * order. All three come from the constructor, and the body carries no paging values.
 */
package com.miletro.zbmanage.api.request;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 *
 * 评论创建请求
 */

public class CommentCreateRq extends BaseRq {
    private String businessType;
    private String businessId;
    private String content;

    public CommentCreateRq(String businessType, String businessId, String content) {
        this.businessType = businessType;
        this.businessId = businessId;
        this.content = content;
    }

    @Override
    public RequestBody getRqBody() {
        builder.setType(MultipartBody.FORM)
                .addFormDataPart("businessType", businessType)
                .addFormDataPart("businessId", businessId)
                .addFormDataPart("content", content);
        return this.builder.build();
    }
}
