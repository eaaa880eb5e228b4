/*
 * Paged form request that filters by businessType and businessId, adding both parts before
 * BaseListRq appends pageNum and pageSize.
 */
package com.miletro.zbmanage.api.request;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 *
 * 评论列表请求
 */

public class CommentQueryRq extends BaseListRq {
    private String businessType = "";
    private String businessId = "";

    /**
     * With this constructor, both filter values are sent as empty strings rather than omitted from
     * the body.
     */
    public CommentQueryRq(int pageNum, int pageSize) {
        super(pageNum, pageSize);
    }

    public CommentQueryRq(int pageNum, int pageSize, String businessType, String businessId) {
        super(pageNum, pageSize);
        this.businessType = businessType;
        this.businessId = businessId;
    }

    @Override
    public RequestBody getRqBody() {
        builder.setType(MultipartBody.FORM)
                .addFormDataPart("businessType", businessType)
                .addFormDataPart("businessId", businessId);
        return super.getRqBody();
    }
}
