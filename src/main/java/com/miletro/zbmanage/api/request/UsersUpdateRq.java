/*
 * Builds a multipart form body carrying a user's new nickName and headUrl as two form fields.
 */
package com.miletro.zbmanage.api.request;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UsersUpdateRq extends BaseRq {
    private String nickName;

    private String headUrl;

    public UsersUpdateRq(String nickName, String headUrl) {
        this.nickName = nickName;
        this.headUrl = headUrl;
    }

    @Override
    public RequestBody getRqBody() {
        // Both fields go onto the inherited builder in this order, and a second call appends them
        // again.
        this.builder.setType(MultipartBody.FORM)
                .addFormDataPart("nickName", nickName)
                .addFormDataPart("headUrl", headUrl);
        return this.builder.build();
    }
}
