/*
 * Paged search request with five text filters: keyWord, keytype, classType, classId and level.
 * Each defaults to an empty string and is sent as a form part ahead of the paging values.
 */
package com.miletro.zbmanage.api.request;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 公共搜索接口
 */

public class CommonSearchRq extends BaseListRq {
    private String keyWord = "";
    private String keytype = "";
    private String classType = "";
    private String classId = "";
    private String level = "";

    public CommonSearchRq(int pageNum, int pageSize) {
        super(pageNum, pageSize);
    }

    /**
     * The two-argument constructor sends all five filters empty.
     */
    public CommonSearchRq(int pageNum, int pageSize, String keyWord, String keytype, String classType, String classId, String level) {
        super(pageNum, pageSize);
        this.keyWord = keyWord;
        this.keytype = keytype;
        this.classType = classType;
        this.classId = classId;
        this.level = level;
    }

    @Override
    public RequestBody getRqBody() {
        // The filter parts come first, then BaseListRq appends pageNum and pageSize, so every body
        // holds seven parts.
        builder.setType(MultipartBody.FORM)
                .addFormDataPart("keyWord", keyWord)
                .addFormDataPart("keytype", keytype)
                .addFormDataPart("classType", classType)
                .addFormDataPart("classId", classId)
                .addFormDataPart("level", level);
        return super.getRqBody();
    }


}
