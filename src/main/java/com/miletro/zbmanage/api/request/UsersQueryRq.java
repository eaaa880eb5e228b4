/*
 * Builds a multipart form body with one "phone" field for a user query.
 */
package com.miletro.zbmanage.api.request;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UsersQueryRq extends BaseRq {
    private String phone;

    public UsersQueryRq(String phone) {
        this.phone = phone;
    }

    @Override
    public RequestBody getRqBody() {
        // The field is appended to the builder inherited from BaseRq, so each call adds it again.
        this.builder.setType(MultipartBody.FORM)
                .addFormDataPart("phone", phone);
        return this.builder.build();
    }
}
