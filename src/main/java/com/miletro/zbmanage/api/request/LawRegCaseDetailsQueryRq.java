/*
 * Paged form request carrying three text filters: type, classId and orderBy. Each defaults to an
 * empty string and is sent ahead of the paging values.
 */
package com.miletro.zbmanage.api.request;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 *
 * 法律法规案例列表请求
 */

public class LawRegCaseDetailsQueryRq extends BaseListRq {
    private String type = "";
    private String classId = "";
    private String orderBy = "";

    public LawRegCaseDetailsQueryRq(int pageNum, int pageSize) {
        super(pageNum, pageSize);
    }

    /**
     * The two-argument constructor sends type, classId and orderBy empty.
     */
    public LawRegCaseDetailsQueryRq(int pageNum, int pageSize, String type, String classId, String orderBy) {
        super(pageNum, pageSize);
        this.type = type;
        this.classId = classId;
        this.orderBy = orderBy;
    }

    @Override
    public RequestBody getRqBody() {
        // Parts are written as classId, orderBy, type, which differs from the constructor's
        // argument order; pageNum and pageSize follow from BaseListRq.
        builder.setType(MultipartBody.FORM)
                .addFormDataPart("classId", classId)
                .addFormDataPart("orderBy", orderBy)
                .addFormDataPart("type", type);
        return super.getRqBody();
    }
}
