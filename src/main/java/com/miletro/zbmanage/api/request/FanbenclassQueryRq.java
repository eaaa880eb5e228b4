/*
 * Paged form request that puts fanbenclassid ahead of the paging parts. Its only constructor
 * requires the id, so there is no empty default.
 */
package com.miletro.zbmanage.api.request;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FanbenclassQueryRq extends BaseListRq {
    private String fanbenclassid;


    public FanbenclassQueryRq(int pageNum, int pageSize, String fanbenclassid) {
        super(pageNum, pageSize);
        this.fanbenclassid = fanbenclassid;
    }

    @Override
    public RequestBody getRqBody() {

        builder.setType(MultipartBody.FORM)
                .addFormDataPart("fanbenclassid", fanbenclassid);
        return super.getRqBody();
    }
}
