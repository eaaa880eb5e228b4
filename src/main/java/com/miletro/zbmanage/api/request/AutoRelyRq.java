package com.miletro.zbmanage.api.request;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 自动回复
 */

public class AutoRelyRq extends BaseListRq {
    private String searchName = "";

    /**
     * Sends an empty searchName.
     */
    public AutoRelyRq(int pageNum, int pageSize) {
        super(pageNum, pageSize);
    }

    public AutoRelyRq(int pageNum, int pageSize, String searchName) {
        super(pageNum, pageSize);
        this.searchName = searchName;
    }

    /**
     * Builds a form body that holds the searchName field and the paging values.
     */
    @Override
    public RequestBody getRqBody() {
        builder.setType(MultipartBody.FORM).addFormDataPart("searchName", searchName);
        return super.getRqBody();
    }
}
