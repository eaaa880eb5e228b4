/*
 * Unpaged form request sending content and userId as text parts, in that order. They are set
 * through the two-argument constructor, and the body is built straight from the BaseRq builder.
 */
package com.miletro.zbmanage.api.request;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FeedbackCreateRq extends BaseRq {
        private String content;
        private String userId;

    public FeedbackCreateRq() {

    }

    public FeedbackCreateRq(String content, String userId) {
        this.content = content;
        this.userId = userId;
    }

    @Override
    public RequestBody getRqBody() {
        builder.setType(MultipartBody.FORM)
                .addFormDataPart("content", content)
            .addFormDataPart("userId", userId);
        return this.builder.build();
    }
}
