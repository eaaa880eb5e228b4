/*
 * Unpaged form request that sends three constructor strings, phone, code and userId, as text parts
 * built straight from the BaseRq builder.
 */
package com.miletro.zbmanage.api.request;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 *
 * 登录请求
 */

public class LoginQueryRq extends BaseRq {
        private String phone;
        private String code;
        private String userId;

    public LoginQueryRq(String phone, String code, String userId) {
        this.phone = phone;
        this.code = code;
        this.userId = userId;
    }

    @Override
    public RequestBody getRqBody() {
        // Parts go out as phone, userId, code, not in the constructor's argument order.
        builder.setType(MultipartBody.FORM)
                .addFormDataPart("phone", phone)
                .addFormDataPart("userId", userId)
                .addFormDataPart("code", code);
        return this.builder.build();
    }
}
