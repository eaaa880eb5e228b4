/*
 * Unpaged form request that sends commentId then content as text parts, both taken from the
 * constructor and built straight from the BaseRq builder.
 */
package com.miletro.zbmanage.api.request;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 *
 * 创建回复评论的评论
 */

public class CommentCreateReplyRq extends BaseRq {

    private String commentId;
    private String content;

    public CommentCreateReplyRq(String commentId, String content) {
        this.commentId = commentId;
        this.content = content;
    }

    @Override
    public RequestBody getRqBody() {
        builder.setType(MultipartBody.FORM)
                .addFormDataPart("commentId", commentId)
                .addFormDataPart("content", content);
        return this.builder.build();
    }
}
