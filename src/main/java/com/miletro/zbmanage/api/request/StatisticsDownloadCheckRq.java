/*
 * Builds a multipart form body with a single "id" field for a statistics download check.
 */
package com.miletro.zbmanage.api.request;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class StatisticsDownloadCheckRq extends BaseRq {
    private String id;

    public StatisticsDownloadCheckRq(String id) {
        this.id = id;
    }

    @Override
    public RequestBody getRqBody() {
        // The field is added to the inherited builder, so a second call adds a second "id" part.
        this.builder.setType(MultipartBody.FORM)
                .addFormDataPart("id", id);
        return this.builder.build();
    }
}
